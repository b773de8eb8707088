package com.jalrorel.game.battleboats3d;

import android.widget.EditText;

/**
 * Creates a text field's editor on the UI thread.
 */
final class InitRunnable implements Runnable {
    private final TextInputField field;

    InitRunnable(TextInputField field) {
        this.field = field;
    }

    @Override
    public final void run() {
        field.editText = new EditText(AppCtrl.activity);
    }
}
