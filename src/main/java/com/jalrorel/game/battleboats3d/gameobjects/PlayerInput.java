package com.jalrorel.game.battleboats3d.gameobjects;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;

/**
 * What the player asks of the boat this frame: keys first, then a held touch on the left or right
 * half of the screen, then the tilt.
 */
public final class PlayerInput {
	public static float speedFactor = 1.0f;
	public static boolean tiltEnabled;
	/** Tilt, -1..1, written by TiltSensor. */
	public static float steering;

	public static float turn;
	public static int throttle;
	public static boolean fire;
	public static boolean nextWeapon;
	private static boolean switchHeld;

	public static void read() {
		boolean[] keys = AssetManager.keys;
		if (keys[2] != keys[3]) {
			turn = keys[2] ? -1.0f : 1.0f;
		} else if (AssetManager.touchType == 0) {
			turn = AssetManager.touchX < MenuScreen.screenWidth / 2 ? -1.0f : 1.0f;
		} else if (tiltEnabled) {
			turn = steering;
		} else {
			turn = 0.0f;
		}
		throttle = keys[0] ? 1 : keys[1] ? -1 : 0;
		fire = keys[4] || AssetManager.selectPressed;
		AssetManager.selectPressed = false;
		boolean switchKey = keys[6] || keys[7];
		nextWeapon = switchKey && !switchHeld;
		switchHeld = switchKey;
	}
}
