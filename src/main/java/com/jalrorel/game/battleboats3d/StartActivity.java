package com.jalrorel.game.battleboats3d;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class StartActivity extends Activity {
   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      GameScreen.attach(this);
      GameScreen.activity = this;
      GameScreen.start();
   }

   @Override
   public boolean onKeyDown(int key_code, KeyEvent key_event) {
      boolean result;
      if(key_code == 4) {
         GameScreen.exitApp();
         result = false;
      } else {
         result = super.onKeyDown(key_code, key_event);
      }

      return result;
   }
}
