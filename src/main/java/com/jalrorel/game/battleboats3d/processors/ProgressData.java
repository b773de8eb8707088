package com.jalrorel.game.battleboats3d.processors;

/**
 * Tables handed from the menu to the processors; [1] holds GameProgress.labels.
 */
public final class ProgressData {
	public static Object[] tables = new Object[2];
}
