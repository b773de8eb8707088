package com.jalrorel.game.battleboats3d;

/**
 * Strict policy: access is allowed only after the server's last verified answer was LICENSED.
 * Nothing is kept across runs.
 */
public class LicensePolicy {
  private LicenseStatus lastResponse = LicenseStatus.RETRY;

  public synchronized boolean allowAccess() {
    return lastResponse == LicenseStatus.LICENSED;
  }

  public synchronized void processResponse(LicenseStatus response, String responseData) {
    lastResponse = response;
  }
}
