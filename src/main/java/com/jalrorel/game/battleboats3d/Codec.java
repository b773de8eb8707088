package com.jalrorel.game.battleboats3d;

import android.util.Base64;

/**
 * Base64, as the game server takes binary fields.
 */
final class Codec {
    static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
