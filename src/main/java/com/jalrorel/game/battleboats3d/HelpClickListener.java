package com.jalrorel.game.battleboats3d;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    GameScreen.showHelp();
  }
}
