package com.jalrorel.game.battleboats3d;

import java.security.PublicKey;

/**
 * One licence request in flight: what the result listener needs to verify the server's answer.
 */
interface LicenseRequest {
  LicenseCallback getCallback();

  int getNonce();

  String getPackageName();

  void verify(PublicKey publicKey, int responseCode, String signedData, String signature);
}
