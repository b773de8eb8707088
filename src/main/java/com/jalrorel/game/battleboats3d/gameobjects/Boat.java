package com.jalrorel.game.battleboats3d.gameobjects;

import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.m3g.Object3D;

/**
 * One boat of the match, the EntityTable entry of the same index. Its hull is the entry's group,
 * its turn rate (degrees per 80 ms frame) the timer, its acceleration the scale, its top speed the
 * speed, and its hit radius the radius.
 */
public final class Boat {
	public static float speedFactor = 1.0f;
	/** World units per unit of EntityTable radius. */
	public static final float HIT_SCALE = 25.0f;

	public final int index;
	public final Object3D node;
	public float x, z, heading, speed, depth;
	/** -1 full left .. 1 full right. */
	public float turn;
	/** 1 speeds up, -1 slows down. */
	public int throttle;
	/** Match time in ms before which the boat cannot fire again. */
	public long nextShot;
	/** The weapon slot in use. */
	public int weapon;

	public Boat(int index, Object3D node, float x, float z, float heading) {
		this.index = index;
		this.node = node;
		this.x = x;
		this.z = z;
		this.heading = heading;
		place();
	}

	public boolean isAfloat() {
		return EntityTable.getGroup(index) > 0;
	}

	public float hitRadius() {
		return EntityTable.getRadius(index) * HIT_SCALE;
	}

	public float distanceTo(float px, float pz) {
		return (float) Math.sqrt((px - x) * (px - x) + (pz - z) * (pz - z));
	}

	public void move() {
		heading += turn * EntityTable.getTimer(index) * speedFactor;
		speed += throttle * EntityTable.getScale(index) * speedFactor;
		if (speed > EntityTable.getSpeed(index)) {
			speed = EntityTable.getSpeed(index);
		} else if (speed < 0.0f) {
			speed = 0.0f;
		}
		double h = Math.toRadians(heading);
		x += (float) Math.sin(h) * speed * speedFactor;
		z -= (float) Math.cos(h) * speed * speedFactor;
		place();
	}

	public void place() {
		if (node != null) {
			node.setTranslation(x, -depth, z);
			node.setOrientation(-heading, 0.0f, 1.0f, 0.0f);
		}
	}

	/**
	 * Takes damage from the hull; at 0 the boat sinks. Returns true when this hit sank it.
	 */
	public boolean damage(int amount) {
		if (!isAfloat()) {
			return false;
		}
		int hull = EntityTable.getGroup(index) - amount;
		EntityTable.setGroup(index, hull > 0 ? hull : 0);
		if (hull > 0) {
			return false;
		}
		EntityTable.setActive(index, false);
		speed = 0.0f;
		return true;
	}
}
