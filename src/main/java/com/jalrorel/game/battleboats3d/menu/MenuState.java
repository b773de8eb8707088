package com.jalrorel.game.battleboats3d.menu;

/**
 * What the start-up knows of the saved menu state.
 */
public final class MenuState {
	// the last played mode, as saved; -1 for none
	public static int lastMode = -1;

	// true when saved profiles were found
	public static boolean hasProfiles() {
		return Session.playerCount() > 0;
	}

	// true while no language was saved
	public static boolean noLanguageSaved() {
		return Session.language < 0;
	}

	public static void detectLanguage() {
		MenuScreen.detectLanguage();
	}
}
