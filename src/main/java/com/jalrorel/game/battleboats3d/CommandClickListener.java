package com.jalrorel.game.battleboats3d;

import android.view.View;

/**
 * Hands a command button's click to the screen's command listener.
 */
final class CommandClickListener implements View.OnClickListener {
    private final MenuScreen screen;
    private final MenuScreen source;

    CommandClickListener(MenuScreen screen, MenuScreen source) {
        this.screen = screen;
        this.source = source;
    }

    @Override
    public final void onClick(View v) {
        OnlineService listener = screen.commandListener;
        if (listener != null && v.getTag() instanceof AssetLoader)
            listener.commandAction((AssetLoader) v.getTag(), source);
    }
}
