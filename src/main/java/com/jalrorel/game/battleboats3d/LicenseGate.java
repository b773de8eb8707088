package com.jalrorel.game.battleboats3d;

import com.jalrorel.game.battleboats3d.menu.MenuScreen;

/**
 * Where the licence check's answer lands. A refusal (or an error) forces the menu onto its
 * licence screen (state 22) from the next state change on.
 */
final class LicenseGate {
  static final int statusUnknown = 0;
  static final int statusAllowed = 1;
  static final int statusDenied = 2;
  static final int statusError = 3;
  static volatile int status = statusUnknown;

  static final LicenseStatus allowedResult = LicenseStatus.LICENSED;
  static final LicenseStatus deniedResult = LicenseStatus.NOT_LICENSED;
  static final LicenseStatus errorResult = LicenseStatus.RETRY;
  static volatile LicenseStatus result = null;

  private LicenseGate() {
  }

  // An allowed licence leaves the menu as it is
  static void onLicensed() {
  }

  static void onNotLicensed() {
    MenuScreen.forceMessage = true;
  }

  static void applyResult(LicenseStatus answer) {
    result = answer;
  }
}
