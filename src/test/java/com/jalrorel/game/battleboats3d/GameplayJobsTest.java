package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.gameobjects.Boat;
import com.jalrorel.game.battleboats3d.gameobjects.PlayerInput;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;
import com.jalrorel.game.battleboats3d.menu.MenuRenderer;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.menu.Session;
import com.jalrorel.game.battleboats3d.menu.TiltSensor;
import com.jalrorel.game.battleboats3d.processors.InputProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gameplay from the launch, by the keys as a player plays them (the key-focus menu of
 * GameConfig.isLegacyDevice: the D-pad moves the highlight, DPAD_CENTER chooses, BACK goes back).
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayJobsTest {
    private GameHost h;

    private void boot() {
        h = GameHost.launchPastGate();
        h.skipSplash();
        h.settle();
        h.frames(90); // the loading dialog's last seconds
        h.keys("DPAD_LEFT", "BACK"); // the first run's options: tilt on, back to the main menu
    }

    /** From the main menu: New game, then the mode at that row of the mode page. */
    private void newGame(int row) {
        for (int i = 0; i < 6 && MenuScreen.subIndex != 1; i++) h.keys("DPAD_DOWN");
        h.keys("DPAD_CENTER");
        assertEquals(10, MenuScreen.state);
        while (MenuScreen.subIndex < row) h.keys("DPAD_DOWN");
        h.keys("DPAD_CENTER");
    }

    /** Frames until the match is on, then a key past its intro panel. */
    private void intoMatch() {
        for (int i = 0; i < 300 && GameRenderer.gameState != 1; i++) {
            if (MenuScreen.state == 16) h.keys("DPAD_CENTER"); // the one-time notice: yes
            else h.frames(1);
        }
        assertEquals(1, GameRenderer.gameState);
        h.frames(2);
        assertTrue(GameRenderer.suspended);
        h.key("DPAD_UP");
        assertFalse(GameRenderer.suspended);
    }

    private void endMatch() {
        for (int i = 0; i < 200 && GameRenderer.gameState == 1; i++) h.frames(1);
        h.settle();
    }

    @Test
    public void trainingLoadsTheLevelAndBoatsAndPlaysByTheKeys() {
        boot();
        newGame(3);
        intoMatch();
        assertEquals(2, EntityTable.getCapacity());
        assertNotNull(SceneLoader.gameScene);
        for (int i = 0; i < 2; i++) {
            assertNotNull(EntityTable.getNode(i));
        }
        Boat player = InputProcessor.boats[0];
        h.keys("DPAD_UP", "DPAD_UP");
        assertTrue(player.speed > 0.0f);
        h.keys("DPAD_RIGHT");
        assertTrue(player.heading > 0.0f);
        float heading = player.heading;
        TiltSensor tilt = new TiltSensor();
        tilt.onSensorChanged(3, new float[] { 0, 0, 0, 0, 0, 0 });
        tilt.onSensorChanged(3, new float[] { 0, 0, 0, 0, 0, 8 }); // leaning left to full lock
        h.frames(3);
        assertEquals(-1.0f, PlayerInput.steering, 0.0f);
        assertTrue(player.heading < heading);
        tilt.onSensorChanged(3, new float[] { 0, 0, 0, 0, 0, 0 });
        int draws = h.gl.draws;
        h.keys("DPAD_CENTER");
        assertEquals(1, MenuRenderer.shotCount);
        assertTrue(h.gl.draws > draws);

        EntityTable.setGroup(1, 0); // the enemy is sunk
        endMatch();
        assertEquals(0, GameRenderer.gameState);
        assertEquals(0, MenuScreen.state);
        assertEquals(1, Session.current.progress.winCount.getValue());
    }

    /** Keys on the current page until the wanted one (the controls help, state 14 before the first shipyard, goes on by a tap). */
    private void until(int state, String key) {
        for (int i = 0; i < 10 && MenuScreen.state != state; i++) {
            if (MenuScreen.state == 14) {
                h.tap(400, 240);
                h.settle();
            } else {
                h.keys(key);
            }
        }
        assertEquals(state, MenuScreen.state);
    }

    @Test
    public void campaignGoesThroughShipyardBriefingMatchPauseContinueAndDebriefing() {
        boot();
        newGame(0);
        assertEquals(5, MenuScreen.state); // campaign select
        h.keys("DPAD_CENTER");
        assertEquals(8, MenuScreen.state); // intro
        assertFalse(Session.current.helpShown[0]);
        until(6, "DPAD_CENTER"); // the controls help the first time, then the shipyard
        assertTrue(Session.current.helpShown[0]);
        Session s = Session.current;
        s.budget.setValue(100000);
        int budget = s.budget.getValue();
        h.keys("DPAD_DOWN", "DPAD_RIGHT", "BUTTON_X"); // the next level of the first item, bought
        assertEquals(1, s.levels[0].getValue());
        assertTrue(s.budget.getValue() < budget);
        s.budget.setValue(0);
        int stat = s.stats[0].getValue();
        h.keys("DPAD_RIGHT", "BUTTON_X"); // refused without the money
        assertEquals(1, s.levels[0].getValue());
        assertEquals(stat, s.stats[0].getValue());
        h.keys("DPAD_CENTER");
        assertEquals(7, MenuScreen.state); // briefing
        h.keys("DPAD_CENTER");
        intoMatch();
        assertEquals(1 + 3, EntityTable.getCapacity()); // mission 0: three enemies

        h.keys("MENU"); // pause: the match is kept
        assertEquals(0, GameRenderer.gameState);
        assertEquals(0, MenuScreen.state);
        assertTrue(s.midMatch);
        h.keys("DPAD_CENTER"); // Continue
        intoMatch();

        for (int i = 1; i < 4; i++) EntityTable.setGroup(i, 0); // every enemy sunk
        endMatch();
        assertEquals(13, MenuScreen.state); // debriefing
        assertEquals(2, s.upgradeCount.getValue());
        h.keys("DPAD_CENTER");
        assertEquals(1, s.avatar.getValue()); // the next mission
        assertEquals(6, MenuScreen.state);

        h.keys("DPAD_CENTER", "DPAD_CENTER"); // its briefing, then the match
        intoMatch();
        EntityTable.setGroup(0, 0); // the player's boat sunk
        endMatch();
        assertEquals(17, MenuScreen.state); // retry?
        h.keys("DPAD_CENTER");
        intoMatch();
        assertEquals(1, s.avatar.getValue());
    }

    @Test
    public void campaignSelectKeepsItsDifficultyAndLockAndTheBriefingBranches() throws Exception {
        boot();
        newGame(0);
        Session s = Session.current;
        assertEquals(0, s.equipment.getValue());
        h.keys("DPAD_LEFT"); // difficulty down from the lowest: the highest
        assertEquals(2, s.equipment.getValue());
        h.keys("DPAD_RIGHT", "DPAD_RIGHT"); // up past the highest, then one more
        assertEquals(1, s.equipment.getValue());
        h.keys("DPAD_DOWN"); // campaign 2
        MenuScreen.nextSeedString(); // the seed pair disagrees: campaigns 2 and 3 locked
        assertTrue(MenuScreen.checkSeed());
        h.keys("DPAD_CENTER");
        assertEquals(5, MenuScreen.state);
        java.lang.reflect.Field f = MenuScreen.class.getDeclaredField("seedPair");
        f.setAccessible(true);
        int[] seeds = (int[]) f.get(null);
        seeds[1] = seeds[0];
        h.keys("DPAD_CENTER");
        assertEquals(8, MenuScreen.state);
        assertEquals(9, s.avatar.getValue());
        assertEquals(1, s.equipment.getValue());
        until(6, "DPAD_CENTER");
        s.avatar.setValue(15); // the mission that branches to 16
        h.keys("DPAD_CENTER");
        assertEquals(7, MenuScreen.state);
        h.keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT"); // to the briefing's end
        int[] c = com.jalrorel.game.battleboats3d.m3g.ColorPicker.colorOf(2);
        h.gl.pixelColor = new byte[] { (byte) c[0], (byte) c[1], (byte) c[2], (byte) 255 };
        h.tap(400, 240); // the other branch
        h.gl.pixelColor = new byte[4];
        assertTrue(MenuScreen.avatarMode);
        h.keys("DPAD_CENTER");
        assertEquals(16, s.avatar.getValue());
        intoMatch();
        assertEquals(1 + 1, EntityTable.getCapacity()); // mission 16: one enemy, not 15's five
    }

    @Test
    public void survivalEndsWithItsScoreAndTheExitGestureLeavesAMatch() {
        boot();
        newGame(1);
        until(6, "DPAD_CENTER");
        h.keys("DPAD_CENTER");
        intoMatch();
        assertTrue(MenuRenderer.survivalMode);
        // double tap, then a drag to the top left
        long t = android.os.SystemClock.uptimeMillis();
        touch(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 240);
        touch(t + 50, t + 50, android.view.MotionEvent.ACTION_UP, 400, 240);
        touch(t + 100, t + 100, android.view.MotionEvent.ACTION_DOWN, 400, 240);
        touch(t + 150, t + 150, android.view.MotionEvent.ACTION_UP, 400, 240);
        touch(t + 600, t + 600, android.view.MotionEvent.ACTION_DOWN, 790, 470);
        touch(t + 600, t + 650, android.view.MotionEvent.ACTION_MOVE, 600, 420);
        touch(t + 600, t + 700, android.view.MotionEvent.ACTION_MOVE, 5, 5);
        AppCtrl.glView.onTouchEvent(android.view.MotionEvent.obtain(t + 600, t + 750, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(MenuConfig.exitRequested && MenuConfig.exitConfirmed);
        endMatch();
        assertEquals(0, MenuScreen.state);
        assertTrue(Session.current.midMatch);

        newGame(1);
        assertEquals(25, MenuScreen.state); // a saved survival exists: continue or new
        while (MenuScreen.subIndex != 2) h.keys("DPAD_DOWN");
        h.keys("DPAD_CENTER");
        assertEquals(9, MenuScreen.state); // new: overwrite the saved one?
        h.keys("DPAD_CENTER");
        assertFalse(Session.current.midMatch); // a fresh survival, not the saved one
        until(6, "DPAD_CENTER");
        h.keys("DPAD_CENTER");
        intoMatch();
        EntityTable.setGroup(0, 0); // the player's boat sunk
        endMatch();
        assertEquals(20, MenuScreen.state);
        assertTrue(Session.current.progress.gamesPlayed.getValue() > 0);

        h.keys("BACK");
        newGame(2); // skirmish: its setup, then a random battle
        assertEquals(18, MenuScreen.state);
        while (MenuScreen.subIndex < 4) h.keys("DPAD_DOWN");
        h.keys("DPAD_CENTER");
        intoMatch();
        Session s = Session.current;
        assertEquals(1 + s.upgrades[0].getValue() + s.upgrades[1].getValue(), EntityTable.getCapacity());
    }

    private void touch(final long down, final long time, final int action, final int x, final int y) {
        AppCtrl.glView.onTouchEvent(android.view.MotionEvent.obtain(down, time, action, x, y, 0));
        h.frames(1);
    }
}
