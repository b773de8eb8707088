package com.jalrorel.game.battleboats3d;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    ActionButton button = (ActionButton)view;
    GameScreen.submit(button.handler.getText().toString());
  }
}
