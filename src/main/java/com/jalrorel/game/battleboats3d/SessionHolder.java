package com.jalrorel.game.battleboats3d;

/**
 * Holds the validator of the running session.
 */
public final class SessionHolder {
    private static Validator current;

    private SessionHolder() {
    }

    public static synchronized Object current() {
        if (current == null)
            current = new Validator("MIDlet-Name");
        return current;
    }
}
