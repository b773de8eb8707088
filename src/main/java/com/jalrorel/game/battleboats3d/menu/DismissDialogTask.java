/*
 * Runnable that dismisses MenuScreen's shared dialog, swallowing any exception, such as one from a
 * null dialog.
 */
package com.jalrorel.game.battleboats3d.menu;

final class DismissDialogTask implements Runnable {
    @Override
    public final void run() {
        try {
            MenuScreen.dialog.dismiss();
        } catch (Exception e) {}
    }
}
