package com.jalrorel.game.battleboats3d;

/**
 * The hash the game server checks: MD5 of the bytes, as lower-case hex.
 */
final class Digest {
    static String hash(byte[] data) {
        return MobirooActivity.md5Hex(data);
    }
}
