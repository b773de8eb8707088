package com.jalrorel.game.battleboats3d;

import android.view.View;
import android.widget.LinearLayout;

final class ButtonPanel extends LinearLayout {
  public ButtonPanel(View[] children) {
    this(LinearLayout.HORIZONTAL, children);
  }

  public ButtonPanel(int orientation, View[] children) {
    super(GameScreen.activity);
    setOrientation(orientation);
    for(int i = 0; i < children.length; i++) addView(children[i]);
  }
}
