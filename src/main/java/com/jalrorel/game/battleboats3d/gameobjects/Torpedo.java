package com.jalrorel.game.battleboats3d.gameobjects;

import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.m3g.Object3D;

/**
 * A shot that runs straight ahead from its launcher until it hits a boat or has run its range.
 * Rocket is the faster kind and Mine the one that stays where it is laid.
 */
public class Torpedo {
	public static float speedFactor = 1.0f;

	public final int owner;
	public final int damage;
	public final float range;
	public Object3D node;
	public float x, z, heading, travelled;

	public Torpedo(int owner, int slot, float x, float z, float heading, float range) {
		this.owner = owner;
		this.damage = EntityTable.getSlot(owner, slot);
		this.x = x;
		this.z = z;
		this.heading = heading;
		this.range = range;
	}

	/** Distance run in this frame. */
	protected float step() {
		return 1.5f * speedFactor;
	}

	public int launchSound() {
		return 1;
	}

	public int explodeSound() {
		return 5;
	}

	/**
	 * Moves the shot; false once it has run its range.
	 */
	public final boolean move() {
		float d = step();
		double h = Math.toRadians(heading);
		x += (float) Math.sin(h) * d;
		z -= (float) Math.cos(h) * d;
		travelled += d;
		if (node != null) {
			node.setTranslation(x, 0.0f, z);
			node.setOrientation(-heading, 0.0f, 1.0f, 0.0f);
		}
		return d == 0.0f || travelled < range;
	}
}
