package com.jalrorel.game.battleboats3d;

import android.content.SharedPreferences;

/**
 * The activation state kept across starts: the chosen country row (-1 = none), the trial
 * minutes used and whether the game is activated.
 */
final class DistState {
  private DistState() {
  }

  private static SharedPreferences prefs() {
    return GameScreen.activity.getApplicationContext().getSharedPreferences("DistState", 0);
  }

  public static int getSelected() {
    return prefs().getInt("selected", -1);
  }

  public static void setSelected(int row) {
    prefs().edit().putInt("selected", row).commit();
  }

  public static int first() {
    return prefs().getInt("minutes", 0);
  }

  public static int next(int minutes) {
    prefs().edit().putInt("minutes", minutes).commit();
    return minutes;
  }

  public static boolean isActivated() {
    return prefs().getBoolean("activated", false);
  }

  public static void setActivated() {
    prefs().edit().putBoolean("activated", true).commit();
  }
}
