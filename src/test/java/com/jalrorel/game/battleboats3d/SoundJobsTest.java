package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Vibrator;

import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.menu.Session;
import com.jalrorel.game.battleboats3d.util.LoopingMediaPlayer;
import com.jalrorel.game.battleboats3d.util.SoundController;
import com.jalrorel.game.battleboats3d.util.SoundFiles;
import com.jalrorel.game.battleboats3d.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** The sound jobs, from the launch through the menu's own keys. */
@RunWith(RobolectricTestRunner.class)
public class SoundJobsTest {
	private GameHost h;

	/** Launches, skips the splash pictures, and leaves the first-run options for the main menu. */
	static GameHost boot() {
		// The host's part: Robolectric's MediaPlayer knows no data source until it is told.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		GameHost h = GameHost.launchPastGate();
		h.skipSplash();
		h.keys("BACK");
		assertEquals(0, MenuScreen.state);
		return h;
	}

	private static boolean anyPlaying() {
		for (int i = 0; i < SoundManager.players.length; i++)
			if (SoundManager.isPlaying(i)) return true;
		return false;
	}

	@Test
	public void theMenuPlaysItsMusicAndClicksAndAMatchItsOwn() {
		h = boot();
		assertTrue(SoundManager.isPlaying(SoundFiles.MENU_TRACK_1));
		ShadowVibrator vibrator = shadowOf((Vibrator) h.top().getSystemService("vibrator"));
		LoopingMediaPlayer click = SoundManager.players[10];
		h.keys("DPAD_CENTER"); // New game
		assertEquals(10, MenuScreen.state);
		assertNotSame(ShadowMediaPlayer.State.PREPARED, shadowOf(click).getState());
		assertEquals(75L, vibrator.getMilliseconds());

		while (MenuScreen.subIndex < 3) h.keys("DPAD_DOWN");
		h.keys("DPAD_CENTER"); // training
		for (int i = 0; i < 300 && GameRenderer.gameState != 1; i++) {
			if (MenuScreen.state == 16) h.keys("DPAD_CENTER");
			else h.frames(1);
		}
		h.frames(2);
		assertTrue(SoundManager.isPlaying(SoundFiles.GAME_TRACK_1));
		assertNull(SoundManager.players[SoundFiles.MENU_TRACK_1]);
		h.key("DPAD_UP"); // past the intro panel
		h.key("DPAD_CENTER"); // a shot: its launch sound
		assertTrue(SoundManager.isPlaying(1) || SoundManager.isPlaying(2) || SoundManager.isPlaying(3));
	}

	@Test
	public void optionsTurnMusicAndVibrationOff() {
		h = boot();
		h.keys("DPAD_DOWN", "DPAD_CENTER");
		assertEquals(4, MenuScreen.state);
		assertTrue(Session.current.soundEnabled);
		h.keys("DPAD_DOWN", "DPAD_LEFT");
		assertFalse(Session.current.soundEnabled);
		assertFalse(anyPlaying());
		h.keys("DPAD_DOWN", "DPAD_RIGHT");
		assertFalse(Session.current.vibrationEnabled);
		ShadowVibrator.reset();
		h.keys("BACK");
		assertEquals(0, MenuScreen.state);
		h.frames(5);
		assertFalse(anyPlaying());
		assertEquals("the click gives no buzz", 0L, shadowOf((Vibrator) h.top().getSystemService("vibrator")).getMilliseconds());
	}

	@Test
	public void pauseMutesAndResumeUnmutes() {
		h = boot();
		Activity app = h.top();
		Instrumentation android = ReflectionHelpers.getField(app, "mInstrumentation");
		android.callActivityOnPause(app);
		assertFalse(anyPlaying());
		SoundController.playTrack(true);
		h.frames(2);
		assertFalse(anyPlaying());
		android.callActivityOnResume(app);
		SoundController.playTrack(true);
		h.frames(2);
		assertTrue(anyPlaying());
	}
}
