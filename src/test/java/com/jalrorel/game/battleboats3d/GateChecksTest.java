package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks at start run through and decide from what they check. */
@RunWith(RobolectricTestRunner.class)
public class GateChecksTest {
    @Test
    public void startupChecksRun() throws Exception {
        GameHost h = GameHost.launch();
        Field f = GameRenderer.class.getDeclaredField("initialized");
        f.setAccessible(true);
        // the descriptor holds the property the session's validator asks for
        assertTrue(f.getBoolean(null));
        assertNotNull(VibrationManager.primaryStore);

        // the store's answer is the test's own call: its splash button
        new SplashListener((MobirooActivity) h.top()).onClick(null);
        h.follow();
        h.frames(2);
        assertFalse(h.exited);
        assertTrue(h.top() instanceof Application);
        assertNotNull(AppCtrl.getOverlayLayout());
        assertEquals(5, SignedItem.joinedChunks.length() - SignedItem.joinedChunks.replace("|", "").length());
        assertEquals(0, Validator.offset);
        assertEquals(75, MessageLabel.KEY_BYTES[Validator.offset + 2]);
    }
}
