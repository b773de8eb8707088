package com.jalrorel.game.battleboats3d.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jalrorel.game.battleboats3d.AppCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit (its own class: the program ends in it). */
@RunWith(RobolectricTestRunner.class)
public class MenuExitTest extends MenuDriver {
    @Test
    public void exitAsksThenNoStaysAndYesEndsTheProgram() {
        boot();
        h.keys("BACK", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(11, MenuScreen.state);
        h.keys("BACK");
        assertEquals(0, MenuScreen.state);
        assertFalse(h.exited);
        h.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(11, MenuScreen.state);
        // yes: only the key's press, as the program ends before its release
        AppCtrl.glView.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        for (int i = 0; i < 100 && !h.exited; i++) h.frames(1);
        assertTrue(h.exited);
    }
}
