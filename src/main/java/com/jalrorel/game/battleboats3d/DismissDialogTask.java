package com.jalrorel.game.battleboats3d;

/**
 * Closes a form screen's dialog on the UI thread.
 */
final class DismissDialogTask implements Runnable {
    private final MenuScreen screen;

    DismissDialogTask(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        try {
            if (screen.dialog != null)
                screen.dialog.dismiss();
        } finally {
            screen.dialog = null;
        }
    }
}
