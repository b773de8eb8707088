package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void launchPassesVendorCheckAndGivesAppCtrlItsGlViewAndRenderer() {
        GameHost host = GameHost.launch();
        assertFalse(host.exited);
        assertSame(host.stack.get(0), AppCtrl.activity);
        assertTrue(AppCtrl.glView instanceof GameSurfaceView);
        assertTrue(host.renderer instanceof GameRenderer);
    }
}
