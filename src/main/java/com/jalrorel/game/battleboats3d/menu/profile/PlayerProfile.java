package com.jalrorel.game.battleboats3d.menu.profile;

import com.jalrorel.game.battleboats3d.menu.Session;

/**
 * The current player's profile, as the online service sees it.
 */
public final class PlayerProfile {
    public static String getPlayerName() {
        return Session.current != null ? Session.current.getName() : "PLAYER";
    }
}
