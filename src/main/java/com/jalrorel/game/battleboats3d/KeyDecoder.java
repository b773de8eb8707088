package com.jalrorel.game.battleboats3d;

import android.util.Base64;

/**
 * Base64 for the licence public key and the server's signatures.
 */
final class KeyDecoder {
  private KeyDecoder() {
  }

  static byte[] decode(String base64) throws KeyDecodeException {
    if (base64 == null)
      throw new KeyDecodeException("no data");
    try {
      return Base64.decode(base64, Base64.DEFAULT);
    } catch (IllegalArgumentException e) {
      throw new KeyDecodeException(e.getMessage());
    }
  }
}
