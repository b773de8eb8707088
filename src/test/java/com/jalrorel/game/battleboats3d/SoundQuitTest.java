package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.util.LoopingMediaPlayer;
import com.jalrorel.game.battleboats3d.util.SoundFiles;
import com.jalrorel.game.battleboats3d.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Quitting releases the players (its own class: the program ends in it). */
@RunWith(RobolectricTestRunner.class)
public class SoundQuitTest {
	@Test
	public void quittingReleasesThePlayers() {
		GameHost h = SoundJobsTest.boot();
		LoopingMediaPlayer music = SoundManager.players[SoundFiles.MENU_TRACK_1];
		h.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // Exit
		assertEquals(11, MenuScreen.state);
		// yes: only the key's press, as the program ends before its release
		AppCtrl.glView.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		for (int i = 0; i < 100 && !h.exited; i++) h.frames(1);
		assertTrue(h.exited);
		assertNull(SoundManager.players);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}
}
