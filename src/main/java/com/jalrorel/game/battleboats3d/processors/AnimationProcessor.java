package com.jalrorel.game.battleboats3d.processors;

import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.m3g.Object3D;

import java.util.Vector;

/**
 * Grows each blast for LIFETIME ms of frame time and then takes it out of the scene.
 */
public final class AnimationProcessor {
	public static long frameTime;
	private static final long LIFETIME = 500L;
	private static final Vector nodes = new Vector();
	private static final Vector ages = new Vector();

	public static void reset() {
		nodes.removeAllElements();
		ages.removeAllElements();
	}

	public static void add(Object3D node, float x, float z) {
		if (SceneLoader.gameScene == null) {
			return;
		}
		node.setTranslation(x, 0.0f, z);
		SceneLoader.gameScene.addChild(node);
		nodes.addElement(node);
		ages.addElement(new long[1]);
	}

	public static void process() {
		for (int i = nodes.size() - 1; i >= 0; i--) {
			Object3D node = (Object3D) nodes.elementAt(i);
			long[] age = (long[]) ages.elementAt(i);
			age[0] += frameTime;
			if (age[0] > LIFETIME) {
				SceneLoader.gameScene.removeChild(node);
				nodes.removeElementAt(i);
				ages.removeElementAt(i);
			} else {
				float scale = 1.0f + age[0] / 100.0f;
				node.setScale(scale, scale, scale);
			}
		}
	}
}
