package com.jalrorel.game.battleboats3d.gameobjects;

public final class Rocket extends Torpedo {
	public static float speedFactor = 1.0f;

	public Rocket(int owner, int slot, float x, float z, float heading, float range) {
		super(owner, slot, x, z, heading, range);
	}

	protected float step() {
		return 3.0f * speedFactor;
	}

	public int launchSound() {
		return 2;
	}

	public int explodeSound() {
		return 4;
	}
}
