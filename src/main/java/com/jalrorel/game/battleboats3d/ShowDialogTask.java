package com.jalrorel.game.battleboats3d;

import android.app.Dialog;
import android.view.ViewGroup;

/**
 * Shows a form screen as a dialog on the UI thread, then releases the waiting caller.
 */
final class ShowDialogTask implements Runnable {
    private final MenuScreen screen;

    ShowDialogTask(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        try {
            Dialog dialog = new Dialog(AppCtrl.activity);
            if (screen.getTitle() != null)
                dialog.setTitle(screen.getTitle());
            if (screen.rootLayout.getParent() instanceof ViewGroup)
                ((ViewGroup) screen.rootLayout.getParent()).removeView(screen.rootLayout);
            dialog.setContentView(screen.rootLayout);
            // the form ends only through its commands
            dialog.setCancelable(false);
            screen.dialog = dialog;
            dialog.show();
        } finally {
            screen.waiting = false;
        }
    }
}
