package com.jalrorel.game.battleboats3d.processors;

import com.jalrorel.game.battleboats3d.gameobjects.Boat;
import com.jalrorel.game.battleboats3d.gameobjects.PlayerInput;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.util.SoundController;

/**
 * Moves the boats, keeps them from running through each other and keeps the camera above the
 * player's boat.
 */
public final class MovementProcessor {
	public static float speedFactor = 1.0f;
	/** Camera height above the sea, looking straight down. */
	public static final float CAMERA_HEIGHT = 60.0f;

	public static void process() {
		Boat[] boats = InputProcessor.boats;
		for (int i = 0; i < boats.length; i++) {
			if (boats[i].isAfloat()) {
				if (i == 0) {
					boats[0].turn = PlayerInput.turn;
					boats[0].throttle = PlayerInput.throttle;
				}
				boats[i].move();
			}
		}
		for (int i = 0; i < boats.length; i++) {
			for (int j = i + 1; j < boats.length; j++) {
				collide(boats[i], boats[j]);
			}
		}
		follow();
	}

	private static void collide(Boat a, Boat b) {
		if (!a.isAfloat() || !b.isAfloat()) {
			return;
		}
		float d = a.distanceTo(b.x, b.z);
		float min = a.hitRadius() + b.hitRadius();
		if (d >= min) {
			return;
		}
		// push both apart along the line between them, half the overlap each
		float dx = d > 0.0f ? (b.x - a.x) / d : 1.0f;
		float dz = d > 0.0f ? (b.z - a.z) / d : 0.0f;
		float push = (min - d) / 2.0f;
		a.x -= dx * push;
		a.z -= dz * push;
		b.x += dx * push;
		b.z += dz * push;
		a.place();
		b.place();
		if (a.index == 0 || b.index == 0) {
			SoundController.playSound(0, 0.0f);
		}
	}

	public static void follow() {
		if (SceneLoader.camera != null && InputProcessor.boats.length > 0) {
			SceneLoader.camera.setTranslation(InputProcessor.boats[0].x, CAMERA_HEIGHT, InputProcessor.boats[0].z);
			SceneLoader.camera.setOrientation(-90.0f, 1.0f, 0.0f, 0.0f);
		}
	}
}
