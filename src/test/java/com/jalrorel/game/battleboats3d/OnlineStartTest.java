package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrorel.game.battleboats3d.menu.GameConfig;

import java.util.Enumeration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** The online start: the game's start hands the online service its settings, found under the service's own keys. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStartTest {
    @Test
    public void theStartConfiguresTheServiceFromItsOwnKeysOnly() throws Exception {
        GameServer server = new GameServer();
        String prefix = OnlineAccountTest.key("keyPrefix");
        GameConfig.setString(OnlineAccountTest.key("usersUrlKey"), server.usersUrl());
        GameConfig.setString(OnlineAccountTest.key("onKey"), "1");
        GameConfig.setString(OnlineAccountTest.key("edpassKey"), "1");
        assertFalse(OnlineService.isOnline());
        GameHost h = GameHost.launch();
        assertFalse(h.exited);
        assertTrue(OnlineService.isOnline());
        assertTrue(OnlineService.hasFlag(64L));
        assertFalse(OnlineService.hasFlag(1L));
        // the shipped configuration holds none of the service's settings: only the three set here
        int own = 0;
        for (Enumeration e = GameConfig.getValues().keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (k instanceof String && ((String) k).startsWith(prefix)) own++;
        }
        assertEquals(3, own);
        server.stop();
    }
}
