package com.jalrorel.game.battleboats3d;

/**
 * The package's signature data: table[2] holds the signing certificate.
 */
public final class SignatureInfo {
    public static Object table = new Object[3];

    public SignatureInfo() {
    }
}
