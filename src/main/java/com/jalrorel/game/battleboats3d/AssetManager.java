package com.jalrorel.game.battleboats3d;

import java.io.IOException;
import java.io.InputStream;

/**
 * The input hub and the asset opener. Key and touch callbacks write here on the UI thread; the
 * menu and the game logic read and clear the flags on the GL thread.
 */
public final class AssetManager {

	/** Held keys: 0 up, 1 down, 2 left, 3 right, 4 centre/fire, 6 button Y, 7 C. */
	public static final boolean[] keys = new boolean[8];
	/** The menu's edge flags and the tilt's lean back are the same slots. */
	public static final boolean[] keyPressed = keys;
	public static final boolean[] keyStates = keys;

	public static boolean keyUp;
	public static boolean keyFire;
	public static boolean keyStart;
	public static boolean selectPressed;

	/** Last touch in a match; touchType 0 press, 1 release. */
	public static int touchX = -1, touchY = -1;
	public static int touchType = -1;
	/** Last tap in the menu, -1 when none. */
	public static int tapX = -1, tapY = -1;

	public static float dragX, dragY;
	public static boolean doubleTapped;

	public static volatile boolean reloadPending;
	public static long reloadStartTime;

	/** Swallows all input for a while, after a modal form closes. */
	public static void refresh() {
		reloadStartTime = System.currentTimeMillis();
		reloadPending = true;
	}

	/** Ends the input blackout. */
	public static void reload() {
		clearInput();
	}

	public static void clearInput() {
		for (int i = 0; i < keys.length; i++) {
			keys[i] = false;
		}
		keyUp = keyFire = keyStart = selectPressed = false;
		touchX = touchY = tapX = tapY = -1;
		touchType = -1;
		dragX = dragY = 0.0F;
		doubleTapped = false;
	}

	public static InputStream openAsset(String path) throws IOException {
		if (AppCtrl.activity == null) {
			throw new IOException("no activity for " + path);
		}
		return AppCtrl.activity.getAssets().open(path);
	}

	public static InputStream openStream(String path) throws IOException {
		return openAsset(path);
	}
}
