package com.jalrorel.game.battleboats3d;

import android.content.ActivityNotFoundException;
import android.content.Intent;

final class DelayedStartThread extends Thread {
  private LaunchScreen owner = null;

  public DelayedStartThread(LaunchScreen activity) {
    owner = activity;
  }

  // Reads the DELAY=<n> entry of the DistFlags setting, 0 if absent or invalid
  private static int getDelaySeconds() {
    String distFlags = ConfigManager.distStore.getValue("DistFlags");
    int delay = 0;
    String[] tokens = TextUtil.split(",", distFlags);
    int nTokens = tokens.length;
    if(nTokens > 0) {
      String[] keyValue = null;

      int i;
      for (i = 0; i < nTokens; i++) {
        keyValue = TextUtil.split("=", tokens[i]);
        if (keyValue[0].toUpperCase().compareTo("DELAY") == 0) {
          break;
        }
      }

      if(i < nTokens && keyValue != null && keyValue.length > 1 && keyValue[1] != null && keyValue[1].compareTo("") != 0) {
        try {
          delay = Integer.parseInt(keyValue[1]);
        } catch(Exception e) {
        }
      }
    }

    return delay;
  }

  @Override
  public final synchronized void run() {
    try {
      Thread.sleep(10000L);

      int i = DistState.first();

      while (i < getDelaySeconds()) {
        Thread.sleep(60000L);
        i = DistState.next(i + 1);
      }

      Intent intent = new Intent(GameScreen.activity, StartActivity.class);

      try {
        GameScreen.activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        GameScreen.exitApp();
      }
    } catch (Exception e) {
    }
  }
}
