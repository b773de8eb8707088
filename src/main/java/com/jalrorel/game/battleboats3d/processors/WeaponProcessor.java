package com.jalrorel.game.battleboats3d.processors;

import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.gameobjects.Boat;
import com.jalrorel.game.battleboats3d.gameobjects.Mine;
import com.jalrorel.game.battleboats3d.gameobjects.Rocket;
import com.jalrorel.game.battleboats3d.gameobjects.Torpedo;
import com.jalrorel.game.battleboats3d.importer.ObjectImporter;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.m3g.Object3D;
import com.jalrorel.game.battleboats3d.menu.MenuRenderer;
import com.jalrorel.game.battleboats3d.util.SoundController;

import java.util.Vector;

/**
 * Fires and moves the shots. The five EntityTable slots are torpedo, rocket, mine and machine
 * gun (slots 3 and 4); a slot's value is its damage, its shared tag its range and the boat's delay
 * (hundredths of a second) over its rate the time between two shots.
 */
public final class WeaponProcessor {
	public static float speedFactor = 1.0f;
	public static final int TORPEDO = 0, ROCKET = 1, MINE = 2, GUN = 3;
	public static final int[] KINDS = { TORPEDO, ROCKET, MINE, GUN, GUN };
	/** World units per unit of range tag. */
	public static final float RANGE_SCALE = 4.0f;
	private static final String[] MODELS = { "torpedo", "rocket", "mine" };

	public static final Vector shots = new Vector();
	private static final Object3D[] models = new Object3D[3];
	private static final int[] tags = new int[5];

	public static void reset() {
		shots.removeAllElements();
		for (int k = 0; k < models.length; k++) {
			models[k] = ObjectImporter.loadByName(MODELS[k]);
		}
	}

	public static float range(int slot) {
		EntityTable.getTags(tags);
		return tags[slot] * RANGE_SCALE;
	}

	/**
	 * Fires the boat's weapon in that slot if the boat has it and has reloaded.
	 */
	public static boolean fire(int owner, int slot) {
		Boat boat = InputProcessor.boats[owner];
		long now = InputProcessor.time();
		if (!boat.isAfloat() || !EntityTable.getFlagSlot(owner, slot) || now < boat.nextShot) {
			return false;
		}
		boat.nextShot = now + (long) (EntityTable.getDelay(owner) * 10.0f / EntityTable.getRate(owner));
		if (owner == 0) {
			InputProcessor.shots++;
			MenuRenderer.shotCount++;
		}
		float attenuation = EffectsProcessor.attenuation(boat.x, boat.z);
		int kind = KINDS[slot];
		if (kind == GUN) {
			SoundController.playSound(8, attenuation);
			Boat target = AiProcessor.nearestOpponent(owner);
			if (target != null && boat.distanceTo(target.x, target.z) <= range(slot)) {
				hit(target, owner, EntityTable.getSlot(owner, slot));
			}
			return true;
		}
		double h = Math.toRadians(boat.heading);
		float offset = boat.hitRadius() * 1.5f;
		Torpedo shot;
		if (kind == MINE) {
			shot = new Mine(owner, slot, boat.x - (float) Math.sin(h) * offset, boat.z + (float) Math.cos(h) * offset, boat.heading, range(slot));
		} else if (kind == ROCKET) {
			shot = new Rocket(owner, slot, boat.x, boat.z, boat.heading, range(slot));
		} else {
			shot = new Torpedo(owner, slot, boat.x, boat.z, boat.heading, range(slot));
		}
		if (models[kind] != null && SceneLoader.gameScene != null) {
			shot.node = models[kind].copy();
			SceneLoader.gameScene.addChild(shot.node);
		}
		shot.move();
		shots.addElement(shot);
		SoundController.playSound(shot.launchSound(), attenuation);
		return true;
	}

	public static void process() {
		Boat[] boats = InputProcessor.boats;
		for (int s = shots.size() - 1; s >= 0; s--) {
			Torpedo shot = (Torpedo) shots.elementAt(s);
			boolean alive = shot.move();
			for (int i = 0; i < boats.length && alive; i++) {
				Boat boat = boats[i];
				if (boat.isAfloat() && EntityTable.getCode(i) != EntityTable.getCode(shot.owner)
						&& boat.distanceTo(shot.x, shot.z) < boat.hitRadius()) {
					EffectsProcessor.explode(shot.explodeSound(), shot.x, shot.z);
					hit(boat, shot.owner, shot.damage);
					alive = false;
				}
			}
			if (!alive) {
				remove(shot);
			}
		}
	}

	private static void remove(Torpedo shot) {
		shots.removeElement(shot);
		if (shot.node != null && SceneLoader.gameScene != null) {
			SceneLoader.gameScene.removeChild(shot.node);
		}
	}

	/**
	 * A hit takes its damage from the target's hull and counts for the player's score.
	 */
	public static void hit(Boat target, int owner, int damage) {
		if (owner == 0) {
			InputProcessor.hits++;
			InputProcessor.score += Math.min(damage, EntityTable.getGroup(target.index));
		}
		SoundController.playSound(17, EffectsProcessor.attenuation(target.x, target.z));
		if (target.damage(damage)) {
			EffectsProcessor.sink(target);
			if (owner == 0) {
				InputProcessor.sunk++;
			}
		}
	}
}
