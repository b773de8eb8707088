package com.jalrorel.game.battleboats3d.processors;

import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.gameobjects.Boat;

/**
 * Steers every active computer boat toward its nearest opponent at full speed and fires the
 * first of its weapons whose range reaches it.
 */
public final class AiProcessor {
	public static float speedFactor = 1.0f;

	public static void process() {
		Boat[] boats = InputProcessor.boats;
		for (int i = 1; i < boats.length; i++) {
			Boat boat = boats[i];
			if (!EntityTable.isActive(i) || !boat.isAfloat()) {
				continue;
			}
			Boat target = nearestOpponent(i);
			if (target == null) {
				boat.turn = 0.0f;
				boat.throttle = -1;
				continue;
			}
			float wanted = (float) Math.toDegrees(Math.atan2(target.x - boat.x, boat.z - target.z));
			float diff = wanted - boat.heading;
			diff -= 360.0f * (float) Math.floor((diff + 180.0f) / 360.0f);
			boat.turn = Math.max(-1.0f, Math.min(1.0f, diff / EntityTable.getTimer(i)));
			boat.throttle = 1;
			float distance = boat.distanceTo(target.x, target.z);
			for (int slot = 0; slot < 5; slot++) {
				if (EntityTable.getFlagSlot(i, slot) && distance <= WeaponProcessor.range(slot)) {
					WeaponProcessor.fire(i, slot);
					break;
				}
			}
		}
	}

	/**
	 * The nearest afloat boat of another code, or null.
	 */
	public static Boat nearestOpponent(int index) {
		Boat[] boats = InputProcessor.boats;
		Boat best = null;
		float bestDistance = Float.MAX_VALUE;
		for (int j = 0; j < boats.length; j++) {
			if (EntityTable.getCode(j) != EntityTable.getCode(index) && boats[j].isAfloat()) {
				float d = boats[index].distanceTo(boats[j].x, boats[j].z);
				if (d < bestDistance) {
					bestDistance = d;
					best = boats[j];
				}
			}
		}
		return best;
	}
}
