package com.jalrorel.game.battleboats3d;

public final class LicenseStatusProvider {
  public final LicenseStatus getLicenseStatus() {
    return LicenseStatus.LICENSED;
  }
}
