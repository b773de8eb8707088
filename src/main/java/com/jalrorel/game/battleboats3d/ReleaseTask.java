package com.jalrorel.game.battleboats3d;

import com.jalrorel.game.battleboats3d.menu.GameConfig;
import com.jalrorel.game.battleboats3d.util.SoundManager;

/**
 * Releases what is still held (the sound players) before the program ends.
 */
final class ReleaseTask {
    private ReleaseTask() {
    }

    static void run() {
        SoundManager.release(false);
        GameConfig.releasePending = false;
    }
}
