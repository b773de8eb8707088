package com.jalrorel.game.battleboats3d;

import android.widget.TextView;

final class StyledLabel extends TextView {
  /**
   * GameScreen.activity and layoutParams must be set before construction.
   */
  public StyledLabel(String text) {
    super(GameScreen.activity);
    setText(text);
    setLayoutParams(GameScreen.layoutParams);
  }
}
