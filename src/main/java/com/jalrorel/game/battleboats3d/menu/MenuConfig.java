package com.jalrorel.game.battleboats3d.menu;

/**
 * Settings of the current match, set by the menu before a scene loads.
 */
public final class MenuConfig {
	// detail level 1..3 (options difficulty + 1); 1 leaves out decoration, 2 and 3 light the scene
	public static int difficultyLevel = 2;
	public static int initialLevel = 0;
	public static boolean exitRequested = false;
	public static boolean exitConfirmed = false;
	public static int missionIndex = 0;
	public static String sceneName = "";
	public static String sceneLabel = "";
	public static int targetScore = 0;
	public static boolean hintShown = false;
	public static boolean objectiveShown = false;

	public static void reset() {
		exitRequested = false;
		exitConfirmed = false;
		missionIndex = 0;
		sceneName = "";
		sceneLabel = "";
		targetScore = 0;
		initialLevel = 0;
	}
}
