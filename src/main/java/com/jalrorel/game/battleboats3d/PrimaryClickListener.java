package com.jalrorel.game.battleboats3d;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    if(ConfigManager.smsStore.getIndex() == -1) {
      GameScreen.goBack();
    } else {
      String key = ConfigManager.smsStore.getKey();
      LocaleStrings.localize(key);
      GameScreen.showNext();
    }

  }
}
