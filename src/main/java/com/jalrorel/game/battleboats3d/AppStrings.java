package com.jalrorel.game.battleboats3d;

/**
 * Shared strings of the application. labelList holds config key names split on '|'.
 */
public final class AppStrings {
	public static String labelList = "";
}
