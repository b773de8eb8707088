package com.jalrorel.game.battleboats3d.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.TypedDataReader;
import com.jalrorel.game.battleboats3d.TypedDataWriter;
import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.gamedata.MeshVertices;
import com.jalrorel.game.battleboats3d.gameobjects.Boat;
import com.jalrorel.game.battleboats3d.gameobjects.PlayerInput;
import com.jalrorel.game.battleboats3d.menu.GameData;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.menu.Session;
import com.jalrorel.game.battleboats3d.util.GameTimer;
import com.jalrorel.game.battleboats3d.util.SoundController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a match rests on, through InputProcessor.process() on an EntityTable set up as the menu
 * sets it up: steering and speed, hits and sinking, the AI, each way a match ends, the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayRulesTest {

    @Before
    public void setUp() throws Exception {
        if (Session.current == null) {
            AppCtrl.activity = Robolectric.buildActivity(Activity.class).get();
            SoundController.loadSounds(false);
            Session.createPlayer("P");
        }
        MenuScreen.screenWidth = 800;
        AssetManager.clearInput();
        MeshVertices.allocate(0);
        MenuConfig.reset();
        MenuScreen.timeLimit = 600000;
        PlayerInput.steering = 0.0f;
        PlayerInput.tiltEnabled = false;
        setMode(2);
    }

    public static void setMode(int mode) throws Exception {
        Field f = MenuScreen.class.getDeclaredField("mode");
        f.setAccessible(true);
        f.setInt(null, mode);
    }

    /** Player (entity 0) + allies (code 1) + enemies (code 2), slot 0 only, 20 damage, range tag 10. */
    static void match(int allies, int enemies) {
        int n = 1 + allies + enemies;
        EntityTable.setEntityCount(n);
        for (int i = 0; i < n; i++) {
            EntityTable.setActive(i, i > 0);
            EntityTable.setCode(i, i <= allies ? 1 : 2);
            EntityTable.setGroup(i, 100);
            EntityTable.setRadius(i, 0.08f);
            EntityTable.setTimer(i, 5.0f);
            EntityTable.setScale(i, 0.05f);
            EntityTable.setSpeed(i, 0.9f);
            EntityTable.setRate(i, 1.0f);
            EntityTable.setDelay(i, 150.0f);
            for (int s = 0; s < 5; s++) {
                EntityTable.setSlot(i, s, 20);
                EntityTable.setFlagSlot(i, s, s == 0);
            }
        }
        for (int s = 0; s < 5; s++) {
            EntityTable.setSlotRange(s, 10);
        }
        InputProcessor.startMatch();
    }

    /** The match clock at ms of play (paused), set through GameTimer.load. */
    static void clockAt(long ms) throws Exception {
        long now = System.currentTimeMillis();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TypedDataWriter out = new TypedDataWriter(bytes);
        long[] clock = { now - ms, ms, 0L, now, now, 0L, 80L };
        for (int i = 0; i < clock.length; i++) {
            out.writeLong(clock[i]);
        }
        GameTimer.load(new TypedDataReader(new ByteArrayInputStream(bytes.toByteArray())));
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            InputProcessor.process();
        }
    }

    /** Entity i frozen straight ahead of the player at distance d. */
    static Boat ahead(int i, float d) {
        Boat boat = InputProcessor.boats[i];
        EntityTable.setActive(i, false);
        boat.x = 0.0f;
        boat.z = -d;
        return boat;
    }

    @Test
    public void steeringAndSpeedFollowKeysTouchAndTilt() {
        match(0, 1);
        EntityTable.setActive(1, false);
        Boat player = InputProcessor.boats[0];
        AssetManager.keys[3] = true;
        AssetManager.keys[0] = true;
        frames(2);
        assertEquals(10.0f, player.heading, 0.001f);
        assertEquals(0.1f, player.speed, 0.001f);
        frames(30);
        assertEquals(0.9f, player.speed, 0.001f);
        AssetManager.keys[3] = false;
        AssetManager.keys[0] = false;
        AssetManager.keys[1] = true;
        frames(40);
        assertEquals(0.0f, player.speed, 0.001f);
        AssetManager.keys[1] = false;

        float heading = player.heading;
        AssetManager.touchType = 0;
        AssetManager.touchX = 10;
        frames(1);
        assertEquals(heading - 5.0f, player.heading, 0.001f);
        AssetManager.touchType = 1;

        PlayerInput.tiltEnabled = true;
        PlayerInput.steering = 0.5f;
        frames(1);
        assertEquals(heading - 2.5f, player.heading, 0.001f);
    }

    @Test
    public void aHitTakesFromTheHullAndZeroSinks() {
        match(0, 1);
        Boat enemy = ahead(1, 20.0f);
        AssetManager.keys[4] = true;
        frames(1);
        AssetManager.keys[4] = false;
        assertEquals(1, WeaponProcessor.shots.size());
        frames(20);
        assertEquals(0, WeaponProcessor.shots.size());
        assertEquals(80, EntityTable.getGroup(1));
        assertEquals(20, InputProcessor.score);
        assertEquals(1, InputProcessor.hits);

        EntityTable.setGroup(1, 15);
        EntityTable.setActive(1, true);
        WeaponProcessor.hit(enemy, 0, 20);
        assertEquals(0, EntityTable.getGroup(1));
        assertFalse(EntityTable.isActive(1));
        assertEquals(35, InputProcessor.score);
        assertEquals(1, InputProcessor.sunk);
    }

    @Test
    public void shotsSpareTheirOwnSideAndEndAtTheirRange() {
        match(1, 1);
        ahead(1, 10.0f);
        ahead(2, 60.0f);
        AssetManager.keys[4] = true;
        frames(1);
        AssetManager.keys[4] = false;
        frames(40);
        assertEquals(100, EntityTable.getGroup(1));
        assertEquals(100, EntityTable.getGroup(2));
        assertEquals(0, WeaponProcessor.shots.size());
    }

    @Test
    public void aiTurnsTowardTheNearestOpponentAndFiresInRangeAfterItsDelay() throws Exception {
        match(0, 1);
        Boat enemy = InputProcessor.boats[1];
        enemy.x = 30.0f;
        enemy.z = 0.0f;
        enemy.heading = 0.0f;
        AiProcessor.process();
        assertEquals(-1.0f, enemy.turn, 0.0f);
        assertEquals(1, enemy.throttle);
        assertEquals(1, WeaponProcessor.shots.size());
        AiProcessor.process();
        assertEquals(1, WeaponProcessor.shots.size());
        clockAt(1600);
        AiProcessor.process();
        assertEquals(2, WeaponProcessor.shots.size());

        enemy.x = 60.0f;
        WeaponProcessor.shots.removeAllElements();
        clockAt(3200);
        AiProcessor.process();
        assertEquals(0, WeaponProcessor.shots.size());
    }

    @Test
    public void sinkingEveryEnemyWinsAndLosingTheBoatOrTheTimeLoses() throws Exception {
        match(0, 2);
        EntityTable.setGroup(1, 0);
        frames(1);
        assertEquals(0, InputProcessor.result);
        EntityTable.setGroup(2, 0);
        frames(1);
        assertEquals(1, InputProcessor.result);
        assertEquals(0, GameRenderer.pendingCommand);

        match(0, 1);
        EntityTable.setGroup(0, 0);
        frames(1);
        assertEquals(-1, InputProcessor.result);
        assertEquals(17, GameRenderer.pendingCommand);

        match(0, 1);
        MenuScreen.timeLimit = 1000;
        clockAt(1100);
        frames(1);
        assertEquals(-1, InputProcessor.result);
    }

    @Test
    public void theTargetScoreWinsAndCountsPickups() {
        MenuConfig.targetScore = 70;
        MeshVertices.allocate(1);
        MeshVertices.setPosition(0, new float[] { 0.0f, 0.0f, -1.0f });
        MeshVertices.setInt(0, 50);
        match(0, 1);
        EntityTable.setActive(1, false);
        frames(1);
        assertEquals(50, InputProcessor.score);
        assertEquals(0, InputProcessor.result);
        WeaponProcessor.hit(InputProcessor.boats[1], 0, 20);
        frames(1);
        assertEquals(1, InputProcessor.result);
    }

    @Test
    public void aCampaignWinIsHandedToTheDebriefing() throws Exception {
        setMode(0);
        Session s = Session.current;
        s.avatar.setValue(3);
        s.upgradeCount.setValue(1);
        int budget = s.budget.getValue();
        int wins = s.progress.winCount.getValue();
        match(0, 1);
        EntityTable.setGroup(1, 0);
        frames(1);
        assertEquals(2, s.upgradeCount.getValue());
        assertEquals(budget + GameData.levelTable[3][14], s.budget.getValue());
        assertEquals(wins + 1, s.progress.winCount.getValue());
        assertEquals(13, GameRenderer.pendingCommand);
    }

    @Test
    public void survivalBringsWavesUntilThePlayerSinksAndKeepsTheBest() throws Exception {
        setMode(1);
        Session s = Session.current;
        s.coins.setValue(1);
        s.progress.bestScore.setValue(10);
        match(0, 1);
        EntityTable.setActive(1, false);
        WeaponProcessor.hit(InputProcessor.boats[1], 0, 100);
        frames(1);
        assertEquals(0, InputProcessor.result);
        assertEquals(2, s.coins.getValue());
        assertEquals(100, EntityTable.getGroup(1));
        assertTrue(EntityTable.isActive(1));
        EntityTable.setGroup(0, 0);
        frames(1);
        assertEquals(-1, InputProcessor.result);
        assertEquals(100, s.progress.bestScore.getValue());
        assertEquals(20, GameRenderer.pendingCommand);
    }

    @Test
    public void theClockRoundTripsThroughTheTypedStreams() throws Exception {
        clockAt(5000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GameTimer.save(new TypedDataWriter(bytes));
        assertEquals(56, bytes.size());
        GameTimer.reset();
        Thread.sleep(20);
        GameTimer.load(new TypedDataReader(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(5000, GameTimer.getElapsedTime(), 10);
    }
}
