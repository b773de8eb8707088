package com.jalrorel.game.battleboats3d;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * "Send Error Details": hands the reason and the detail of the start-up error to a sending app.
 */
final class SendErrorListener implements View.OnClickListener {
    final MobirooActivity owner;
    private final String reason;
    private final String detail;

    SendErrorListener(final MobirooActivity owner, final String reason, final String detail) {
        this.owner = owner;
        this.reason = reason;
        this.detail = detail;
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Initialization Error: " + owner.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, reason + "\n\n" + detail);
        try {
            owner.self.startActivity(Intent.createChooser(intent, "Send Error Details"));
        } catch (ActivityNotFoundException e) {
        }
    }
}
