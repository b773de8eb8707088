package com.jalrorel.game.battleboats3d.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jalrorel.game.battleboats3d.GameHost;
import com.jalrorel.game.battleboats3d.OnlineAccountTest;
import com.jalrorel.game.battleboats3d.processors.GameplayRulesTest;
import com.jalrorel.game.battleboats3d.processors.InputProcessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

/**
 * The online sync as the menu runs it (the achievements page's sync, beginSync(3)) on the GL thread of the
 * launched game: the sign-in form, the achievements merged into the profile both ways, the new best score of a
 * survival match submitted and its rank shown.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMenuSyncTest {
    @Test
    public void theAchievementsSyncSignsInMergesAndSubmitsTheScore() throws Exception {
        GameServer server = new GameServer();
        GameConfig.setString(OnlineAccountTest.key("usersUrlKey"), server.usersUrl());
        GameConfig.setString(OnlineAccountTest.key("sessUrlKey"), server.sessionUrl());
        GameConfig.setString(OnlineAccountTest.key("onKey"), "1");
        GameConfig.setString(OnlineAccountTest.key("achKey"), "1");
        GameConfig.setString(OnlineAccountTest.key("scrKey"), "1");
        GameConfig.setString(OnlineAccountTest.key("hiddKey"), "1");
        final GameHost h = GameHost.launch();
        h.frames(1);
        for (int i = 0; i < 500 && (MenuScreen.state == 2 || MenuScreen.state == 3); i++) {
            if (MenuScreen.state == 3) MenuScreen.stateTime = 0;
            h.frames(1);
        }
        GameServer.Account cid = new GameServer.Account();
        cid.login = "cid";
        cid.password = "secret";
        cid.id = 9;
        cid.achievements[2] = 1;
        server.accounts.put("cid", cid);
        Session.current.progress.rewardClaimed[5] = true;
        // a survival match ends with a new best of 321, through the game's own match end
        GameplayRulesTest.setMode(1);
        InputProcessor.score = 321;
        h.onGl(new Runnable() { public void run() { InputProcessor.finish(false); } });

        // the player, on the UI thread: fills the form once it shows
        final Handler ui = new Handler(Looper.getMainLooper());
        ui.post(new Runnable() { public void run() {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View form = d.getWindow().getDecorView();
                if (d.isShowing() && OnlineAccountTest.find(form, "Cancel") != null) {
                    OnlineAccountTest.find(form, "Register a new account").performClick();
                    OnlineAccountTest.field(form, "Login*").setText("cid");
                    OnlineAccountTest.field(form, "Password*").setText("secret");
                    OnlineAccountTest.find(form, "OK").performClick();
                    return;
                }
            }
            ui.postDelayed(this, 20);
        } });
        final Method beginSync = MenuScreen.class.getDeclaredMethod("beginSync", int.class);
        beginSync.setAccessible(true);
        h.onGl(new Runnable() { public void run() {
            try {
                beginSync.invoke(null, 3);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } });

        assertTrue(Session.current.online.isAuthorized());
        assertTrue(Session.current.progress.rewardClaimed[2]);
        assertEquals(1, server.accounts.get("cid").achievements[5]);
        GameServer.Score line = server.tables.get("survival").get(0);
        assertEquals("cid", line.name);
        assertEquals(321, line.score);
        Field text = MenuScreen.class.getDeclaredField("dialogText");
        text.setAccessible(true);
        assertEquals(Text.get(298) + " 1", text.get(null));
        server.stop();
    }
}
