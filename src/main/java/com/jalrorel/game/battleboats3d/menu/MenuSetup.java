package com.jalrorel.game.battleboats3d.menu;

/**
 * Start-up of the menu: loads the saved profiles and their language.
 */
public final class MenuSetup {
	public static void init() {
		Session.load();
		if (Session.language >= 0) {
			Text.language = Session.language;
		}
		MenuScreen.lastMode = MenuState.lastMode;
	}
}
