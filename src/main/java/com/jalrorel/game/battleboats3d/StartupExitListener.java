package com.jalrorel.game.battleboats3d;

import android.app.Activity;
import android.view.View;

/**
 * "Exit" on the gate's first screen: the game is not started.
 */
final class StartupExitListener implements View.OnClickListener {
    final MobirooActivity owner;

    StartupExitListener(final MobirooActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        this.owner.setResult(Activity.RESULT_CANCELED);
        this.owner.self.finish();
    }
}
