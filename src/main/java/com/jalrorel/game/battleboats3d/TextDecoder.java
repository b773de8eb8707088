package com.jalrorel.game.battleboats3d;

/**
 * Stands where the port decodes its hidden texts. It decodes nothing: hidden texts stay hidden.
 */
public final class TextDecoder {
    public static Object decode(Object[] parts) {
        return null;
    }
}
