/*
 * Keeps game time and a frame-rate speed factor in static state shared by the whole game. Each
 * update() measures one frame. Every tenth update() averages the last ten frame times into
 * speedFactor (the average divided by 80 ms) and copies it into the movement, weapon, AI, effects
 * and animation classes. pause() and resume() keep paused spans out of elapsedTime, save() and
 * load() carry the timer across a restored game, and reset() seeds a new one.
 */
package com.jalrorel.game.battleboats3d.util;

import com.jalrorel.game.battleboats3d.TypedDataReader;
import com.jalrorel.game.battleboats3d.TypedDataWriter;
import com.jalrorel.game.battleboats3d.gameobjects.PlayerInput;
import com.jalrorel.game.battleboats3d.m3g.AnimatedNode;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;
import com.jalrorel.game.battleboats3d.processors.AnimationProcessor;
import com.jalrorel.game.battleboats3d.processors.EffectsProcessor;
import com.jalrorel.game.battleboats3d.processors.MovementProcessor;
import com.jalrorel.game.battleboats3d.processors.WeaponProcessor;

import java.io.IOException;

public final class GameTimer {
	private static long startTime;
	private static long elapsedTime;
	private static long previousElapsed;
	private static long pausedTotal;
	private static long pauseStart;

	private static int frameCounter;
	private static long lastFrameTime;
	private static long currentTime;
	private static long frameDelta;
	private static long accumulatedTime;
	private static long averageFrameTime;

	private static float speedFactor = 1.0f;
	private static boolean paused = false;

	/**
	 * While paused nothing moves, neither the frame window nor elapsedTime.
	 */
	public static void update() {
		if (paused) {
			return;
		}

		currentTime = System.currentTimeMillis();
		frameDelta = currentTime - lastFrameTime;

		// Clamping to 0..200 ms keeps one stall or a clock step back from swinging the average; a
		// 1500 ms hitch counts as 200.
		if (frameDelta > 200L)
			frameDelta = 200L;
		else if (frameDelta < 0L)
			frameDelta = 0L;

		// The average covers the ten frames before this one. After reset() the seeded 800 gives
		// 800/10 = 80 ms and a factor of 1.0; ten 40 ms frames give 0.5.
		if (frameCounter == 0) {
			averageFrameTime = accumulatedTime / 10L;
			accumulatedTime = 0L;
			speedFactor = averageFrameTime / 80.0f;
			MeshNode.lastUpdateTime = averageFrameTime;
			AnimationProcessor.frameTime = Math.abs(averageFrameTime);
			AnimatedNode.timeScale = averageFrameTime;
			AnimatedNode.speedScale = speedFactor;

			MovementProcessor.speedFactor = speedFactor;
			PlayerInput.speedFactor = speedFactor;
			com.jalrorel.game.battleboats3d.gameobjects.Boat.speedFactor = speedFactor;
			com.jalrorel.game.battleboats3d.gameobjects.Torpedo.speedFactor = speedFactor;
			com.jalrorel.game.battleboats3d.gameobjects.Rocket.speedFactor = speedFactor;
			com.jalrorel.game.battleboats3d.gameobjects.Mine.speedFactor = speedFactor;
			WeaponProcessor.speedFactor = speedFactor;
			com.jalrorel.game.battleboats3d.processors.AiProcessor.speedFactor = speedFactor;
			com.jalrorel.game.battleboats3d.gameobjects.Pickup.speedFactor = speedFactor;

			EffectsProcessor.speedFactor = speedFactor;
		}

		accumulatedTime += frameDelta;
		lastFrameTime = currentTime;
		frameCounter++;
		frameCounter %= 10;

		previousElapsed = elapsedTime;

		elapsedTime = currentTime - startTime - pausedTotal;

		// elapsedTime never decreases, even if the wall clock is set back.
		if (elapsedTime < previousElapsed) {
			elapsedTime = previousElapsed;
		}
	}

	/**
	 * Reads the seven fields in the order save() writes them. Reading the saved pauseStart and
	 * then resuming moves the time since the save into pausedTotal, so elapsedTime comes back at
	 * its saved value: startTime 1000, pausedTotal 0 and pauseStart 6000 give 5000 whatever the
	 * clock reads now. The timer ends paused, so the caller must resume().
	 */
	public static void load(TypedDataReader dataReader) throws IOException {
		if (paused) {
			resume();
		}
		pause();
		startTime = dataReader.readLong();
		elapsedTime = dataReader.readLong();
		pausedTotal = dataReader.readLong();
		pauseStart = dataReader.readLong();
		lastFrameTime = dataReader.readLong();
		accumulatedTime = dataReader.readLong();
		averageFrameTime = dataReader.readLong();
		resume();
		pause();
	}

	/**
	 * Leaves the timer paused, which fixes pauseStart at the save moment; an earlier pause is
	 * closed first so its span lands in pausedTotal. frameCounter and speedFactor are not written.
	 */
	public static void save(TypedDataWriter dataWriter) throws IOException {
		if (paused) {
			resume();
		}
		pause();
		dataWriter.writeLong(startTime);
		dataWriter.writeLong(elapsedTime);
		dataWriter.writeLong(pausedTotal);
		dataWriter.writeLong(pauseStart);
		dataWriter.writeLong(lastFrameTime);
		dataWriter.writeLong(accumulatedTime);
		dataWriter.writeLong(averageFrameTime);
	}

	public static long getElapsedTime() {
		return elapsedTime;
	}

	public static long getAverageFrameTime() {
		return averageFrameTime;
	}

	public static void reset() {
		startTime = System.currentTimeMillis();
		elapsedTime = 0L;
		pausedTotal = 0L;
		frameCounter = 0;
		// Ten seeded frames of 80 ms make the first average 80; with lastFrameTime at -80 the
		// first delta is clamped to 200.
		accumulatedTime = 8L * 100L;
		speedFactor = 1.0f;
		lastFrameTime = -8L * 10L;
		currentTime = 0L;
		paused = false;
	}

	public static void pause() {
		// Repeated pause() calls keep the first pauseStart.
		if (!paused) {
			pauseStart = System.currentTimeMillis();
		}
		paused = true;
	}

	public static void resume() {
		// Relies on pauseStart from a prior pause(); the update() call refreshes elapsedTime at
		// once.
		pausedTotal += System.currentTimeMillis() - pauseStart;
		paused = false;
		update();
	}
}
