package com.jalrorel.game.battleboats3d.menu;

final class ShowDialogTask implements Runnable {
    @Override
    public final void run() {
        // syncDialog is read when the task runs, so a change made before then is picked up.
        MenuScreen.dialog = MenuScreen.createDialog(MenuScreen.syncDialog);
        MenuScreen.dialog.show();
        // If createDialog or show throws, the flag is never set.
        MenuScreen.loadingDialogShown = true;
    }
}
