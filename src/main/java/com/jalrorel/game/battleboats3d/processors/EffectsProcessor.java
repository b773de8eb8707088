package com.jalrorel.game.battleboats3d.processors;

import com.jalrorel.game.battleboats3d.gameobjects.Boat;
import com.jalrorel.game.battleboats3d.importer.ObjectImporter;
import com.jalrorel.game.battleboats3d.m3g.Object3D;
import com.jalrorel.game.battleboats3d.util.SoundController;

import java.util.Vector;

/**
 * Explosions (a sound and a blast that AnimationProcessor grows) and sinking boats.
 */
public final class EffectsProcessor {
	public static float speedFactor = 1.0f;
	/** Depth at which a sinking boat disappears. */
	private static final float SUNK_DEPTH = 3.0f;
	private static final Vector sinking = new Vector();
	private static Object3D blast;

	public static void reset() {
		sinking.removeAllElements();
		blast = ObjectImporter.loadByName("blast");
	}

	/**
	 * Attenuation in percent: 0 at the player's boat (full volume), one per unit of distance, up
	 * to 100 (silent).
	 */
	public static float attenuation(float x, float z) {
		Boat[] boats = InputProcessor.boats;
		if (boats.length == 0) {
			return 0.0f;
		}
		return Math.min(100.0f, boats[0].distanceTo(x, z));
	}

	public static void explode(int sound, float x, float z) {
		SoundController.playSound(sound, attenuation(x, z));
		if (blast != null) {
			AnimationProcessor.add(blast.copy(), x, z);
		}
	}

	public static void sink(Boat boat) {
		sinking.addElement(boat);
	}

	public static void process() {
		for (int i = sinking.size() - 1; i >= 0; i--) {
			Boat boat = (Boat) sinking.elementAt(i);
			boat.depth += 0.05f * speedFactor;
			boat.place();
			if (boat.depth > SUNK_DEPTH) {
				if (boat.node != null) {
					boat.node.setEnabled(false);
				}
				sinking.removeElementAt(i);
			}
		}
	}
}
