package com.jalrorel.game.battleboats3d.menu;

import static org.junit.Assert.assertTrue;

import com.jalrorel.game.battleboats3d.Application;
import com.jalrorel.game.battleboats3d.GameHost;

/**
 * Drives the menu from the launch, frame after frame, by the keys (the key-focus path that
 * GameConfig.isLegacyDevice gives): the D-pad moves the highlight, DPAD_CENTER chooses the highlighted
 * item, BACK does what mapKeyForState gives, BUTTON_X presses a key of the on-screen keyboard.
 */
abstract class MenuDriver {
    GameHost h;

    /** Launches and plays frames until the splash is over; its 3 s a picture are skipped through stateTime. */
    void boot() {
        launch();
        h.skipSplash();
        h.settle();
    }

    /** Launches the game past the store's gate (GameHost.launchPastGate). */
    void launch() {
        MenuScreen.altMode = false; // as in a new process: the tests of this class share one
        h = GameHost.launchPastGate();
        assertTrue(h.top() instanceof Application);
    }
}
