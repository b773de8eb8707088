package com.jalrorel.game.battleboats3d;

import android.view.View;

/**
 * OK of send to friend: sends the game link to the phone number typed in the dialog.
 */
final class LinkClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    ActionButton button = (ActionButton)view;
    GameScreen.sendLink(button.handler.getText().toString());
  }
}
