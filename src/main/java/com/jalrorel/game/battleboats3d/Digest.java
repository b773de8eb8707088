package com.jalrorel.game.battleboats3d;

import java.security.MessageDigest;

/**
 * The hash the game server checks: MD5 of the bytes, as lower-case hex.
 */
final class Digest {
    static String hash(byte[] data) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(data);
            StringBuffer sb = new StringBuffer(md.length * 2);
            for (int i = 0; i < md.length; i++) {
                sb.append(Character.forDigit((md[i] >> 4) & 0xF, 16)).append(Character.forDigit(md[i] & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
