package com.jalrorel.game.battleboats3d;

import android.view.View;
import android.widget.Button;

final class ActionButton extends Button {
  public ActionButton(String text, View.OnClickListener actionListener, NumericInputField field) {
    super(GameScreen.activity);
    setText(text);
    setOnClickListener(actionListener);
    setLayoutParams(GameScreen.layoutParams);
    // Only stored here; the button itself never reads handler.
    handler = field;
  }

  public NumericInputField handler;
}
