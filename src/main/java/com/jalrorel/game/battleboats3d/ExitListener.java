package com.jalrorel.game.battleboats3d;

import android.view.View;

final class ExitListener implements View.OnClickListener {
    final MobirooActivity owner;

    ExitListener(final MobirooActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        this.owner.self.finish();
    }
}
