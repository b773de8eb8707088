package com.jalrorel.game.battleboats3d;

import android.app.Activity;
import android.view.View;

/**
 * The store splash's button: the gate is passed, the game may start.
 */
final class SplashListener implements View.OnClickListener {
    final MobirooActivity owner;

    SplashListener(final MobirooActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        this.owner.finished = true;
        this.owner.setResult(Activity.RESULT_OK);
        this.owner.self.finish();
    }
}
