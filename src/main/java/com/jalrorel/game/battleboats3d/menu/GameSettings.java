package com.jalrorel.game.battleboats3d.menu;

/**
 * The sound and vibration switches of the current player; instance is Session.current.
 */
public class GameSettings {
	public static GameSettings instance = null;

	public boolean soundEnabled = true;
	public boolean vibrationEnabled = true;
}
