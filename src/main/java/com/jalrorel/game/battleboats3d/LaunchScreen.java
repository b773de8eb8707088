package com.jalrorel.game.battleboats3d;

/**
 * The settings of the activation screens: country is the ConfigManager that selects the
 * country/SMS entry. It also owns the trial timer.
 */
final class LaunchScreen {
  public ConfigManager country = null;
}
