package com.jalrorel.game.battleboats3d;

import android.view.View;

final class ErrorExitListener implements View.OnClickListener {
    final MobirooActivity owner;

    ErrorExitListener(final MobirooActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        this.owner.self.finish();
    }
}
