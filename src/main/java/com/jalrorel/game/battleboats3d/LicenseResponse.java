package com.jalrorel.game.battleboats3d;

/**
 * The responses the checker hands to its policy: the same set as LicenseStatus.
 */
final class LicenseResponse {
  static final LicenseStatus LICENSED = LicenseStatus.LICENSED;
  static final LicenseStatus NOT_LICENSED = LicenseStatus.NOT_LICENSED;
  static final LicenseStatus RETRY = LicenseStatus.RETRY;

  private LicenseResponse() {
  }
}
