package com.jalrorel.game.battleboats3d;

import android.widget.EditText;

final class NumericInputField extends EditText {
  public NumericInputField() {
    super(GameScreen.activity);
    this.setLayoutParams(GameScreen.inputLayout);
    this.setInputType(2);
    this.setMaxLines(1);
  }
}
