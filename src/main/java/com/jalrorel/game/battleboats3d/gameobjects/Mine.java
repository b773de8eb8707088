package com.jalrorel.game.battleboats3d.gameobjects;

/**
 * Laid behind the boat; it stays until a boat runs into it.
 */
public final class Mine extends Torpedo {
	public static float speedFactor = 1.0f;

	public Mine(int owner, int slot, float x, float z, float heading, float range) {
		super(owner, slot, x, z, heading, range);
	}

	protected float step() {
		return 0.0f;
	}

	public int launchSound() {
		return 3;
	}

	public int explodeSound() {
		return 6;
	}
}
