/*
 * Runnable that hands MenuScreen.pendingMessage to AssetLoader.showMessage, reading the field only
 * when it runs.
 */
package com.jalrorel.game.battleboats3d.menu;

import com.jalrorel.game.battleboats3d.AssetLoader;

final class ShowMessageTask implements Runnable {
    @Override
    public final void run() {
        AssetLoader.showMessage(MenuScreen.pendingMessage);
    }
}
