package com.jalrorel.game.battleboats3d.menu;

/**
 * What the start-up knows of the saved menu state.
 */
public final class MenuState {
	// the last played mode, as saved; -1 for none
	public static int selection = -1;

	// true when saved profiles were found
	public static boolean isReady() {
		return Session.playerCount() > 0;
	}

	// true while no language was saved
	public static boolean needsReset() {
		return Session.language < 0;
	}

	public static void reset() {
		MenuScreen.detectLanguage();
	}
}
