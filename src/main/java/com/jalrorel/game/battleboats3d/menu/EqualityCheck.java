package com.jalrorel.game.battleboats3d.menu;

/**
 * GameProgress's counter stash under the name AppCtrl.equals calls.
 */
public final class EqualityCheck {
	public static boolean stashCounter(Object key) {
		return GameProgress.stashCounter(key);
	}
}
