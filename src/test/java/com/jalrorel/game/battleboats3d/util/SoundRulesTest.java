package com.jalrorel.game.battleboats3d.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Vibrator;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.menu.GameSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

/** The sound rules beneath the jobs: three effects at most, the track order, mute, the vibration switch. */
@RunWith(RobolectricTestRunner.class)
public class SoundRulesTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppCtrl.activity = activity;
		// The host's part: Robolectric's MediaPlayer knows no data source until it is told.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		GameSettings.instance = new GameSettings();
		SoundManager.unmute();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void load(boolean menu) {
		SoundController.loadSounds(menu);
		idle();
	}

	@Test
	public void atMostThreeEffectsPlay() {
		load(false);
		for (int i = 0; i < 4; i++) {
			SoundController.playSound(i, 50f);
			idle();
		}
		assertFalse("the oldest effect is paused", SoundManager.isPlaying(0));
		for (int i = 1; i < 4; i++)
			assertTrue("effect " + i, SoundManager.isPlaying(i));
	}

	@Test
	public void tracksPlayInOrder() {
		load(true);
		SoundController.menuTrackNext = true;
		SoundController.playTrack(true);
		idle();
		assertTrue(SoundManager.isPlaying(SoundFiles.MENU_TRACK_1));
		SoundController.playTrack(true);
		idle();
		assertTrue("a playing menu track is not restarted", SoundManager.isPlaying(SoundFiles.MENU_TRACK_1));
		SoundController.pauseAll();
		SoundController.playTrack(true);
		idle();
		assertTrue(SoundManager.isPlaying(SoundFiles.MENU_TRACK_2));
		assertFalse(SoundManager.isPlaying(SoundFiles.MENU_TRACK_1));

		load(false);
		SoundController.playTrack(false);
		idle();
		assertTrue(SoundManager.isPlaying(SoundFiles.GAME_TRACK_1));
		SoundController.pauseAll();
		SoundController.playTrack(false);
		idle();
		assertTrue(SoundManager.isPlaying(SoundFiles.GAME_TRACK_2));
		SoundController.pauseAll();
		SoundController.playTrack(false);
		idle();
		assertTrue(SoundManager.isPlaying(SoundFiles.GAME_TRACK_1));
	}

	@Test
	public void muteSilencesAndBlocksUntilUnmuted() {
		load(true);
		SoundController.playTrack(true);
		idle();
		SoundController.muteAll();
		idle();
		assertFalse(SoundManager.isPlaying(SoundFiles.MENU_TRACK_1) || SoundManager.isPlaying(SoundFiles.MENU_TRACK_2));
		SoundController.playSound(10, 0f);
		SoundController.playTrack(true);
		idle();
		for (int i = 0; i < SoundManager.players.length; i++)
			assertFalse("muted, index " + i, SoundManager.isPlaying(i));
		SoundController.unmuteAll();
		SoundController.playTrack(true);
		idle();
		assertTrue(SoundManager.isPlaying(SoundFiles.MENU_TRACK_1) || SoundManager.isPlaying(SoundFiles.MENU_TRACK_2));
	}

	@Test
	public void loudEffectsBuzzOnlyWithVibrationOn() {
		load(false);
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService("vibrator"));
		GameSettings.instance.vibrationEnabled = false;
		SoundController.playSound(0, 0f);
		assertFalse("vibration off", vibrator.isVibrating());
		GameSettings.instance.vibrationEnabled = true;
		SoundController.playSound(1, 0f);
		assertFalse("effect 1 does not buzz", vibrator.isVibrating());
		SoundController.playSound(4, 20f);
		assertFalse("attenuated effects do not buzz", vibrator.isVibrating());
		SoundController.playSound(5, 0f);
		assertTrue(vibrator.isVibrating());
		assertEquals(75L, vibrator.getMilliseconds());
	}
}
