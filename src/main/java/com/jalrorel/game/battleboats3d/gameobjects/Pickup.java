package com.jalrorel.game.battleboats3d.gameobjects;

import com.jalrorel.game.battleboats3d.m3g.Object3D;

/**
 * A level item (MeshVertices entry) that the player's boat collects for its value.
 */
public final class Pickup {
	public static float speedFactor = 1.0f;

	public final float x, z;
	public final int value;
	public final Object3D node;
	private float spin;

	public Pickup(float x, float z, int value, Object3D node) {
		this.x = x;
		this.z = z;
		this.value = value;
		this.node = node;
		if (node != null) {
			node.setTranslation(x, 0.0f, z);
		}
	}

	public void turn() {
		spin += 6.0f * speedFactor;
		if (node != null) {
			node.setOrientation(spin, 0.0f, 1.0f, 0.0f);
		}
	}
}
