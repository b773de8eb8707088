package com.jalrorel.game.battleboats3d;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ProgressHandler extends Handler {
    final MobirooActivity owner;

    ProgressHandler(final MobirooActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message message) {
        int progress = message.arg1;
        owner.progressDialog.setProgress(progress);
        if (progress == 2) {
            owner.dismissDialog(0);
            owner.loadLibrary();
        }
        if (progress == 0) {
            Log.e("MobirooActivity", "Library Connection Error");
            owner.dismissDialog(0);
            if (owner.periodicCheck) {
                owner.loadLibrary();
            }
            else {
                owner.showInitError("Could not connect to remote location, please check your connection and try again later.", owner.errorDetail);
            }
        }
        if (progress == 1) {
            Log.e("MobirooActivity", "Library Write Error");
            owner.dismissDialog(0);
            owner.showInitError("Could not save required data to device.", owner.errorDetail);
        }
    }
}
