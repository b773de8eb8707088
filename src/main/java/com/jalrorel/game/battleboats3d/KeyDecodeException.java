package com.jalrorel.game.battleboats3d;

/**
 * Thrown when a Base64 key cannot be decoded.
 */
public class KeyDecodeException extends Exception {
  public KeyDecodeException(String message) {
    super(message);
  }
}
