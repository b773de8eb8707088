package com.jalrorel.game.battleboats3d.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalrorel.game.battleboats3d.AppCtrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the menu jobs rest on: profiles saved and read back, text wrapping, paging of a text slot. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
    @Before
    public void setUp() {
        AppCtrl.activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppCtrl.activity.deleteFile(Session.STORE);
        Session.load();
        Text.loadFont("menu/font/f");
        Text.setLanguage(0);
    }

    @Test
    public void profilesAndTheirGamesSurviveSaveAndLoad() {
        assertEquals(0, Session.playerCount());
        Session.createPlayer("ANNA");
        Session.current.soundEnabled = false;
        Session.current.difficulty = 2;
        Session.current.progress.bestScore.setValue(77);
        Session.current.budget.setValue(1234);
        Session.current.levels[2].setValue(3);
        Session.current.saveGame(1, true);
        Session.createPlayer("BEN");
        Session.current.vibrationEnabled = false;
        Session.cyclePlayer(true); // wraps to ANNA
        MenuScreen.lastMode = 1;
        Text.language = 0;
        Session.applyLanguage(); // saves

        Session.load();
        assertEquals(2, Session.playerCount());
        assertEquals("ANNA", Session.current.getName());
        assertSame(Session.current, GameSettings.instance);
        assertFalse(Session.current.soundEnabled);
        assertEquals(2, Session.current.difficulty);
        assertEquals(77, Session.current.progress.bestScore.getValue());
        assertEquals(0, Session.language);
        assertEquals(1, MenuState.lastMode);
        assertFalse(MenuState.noLanguageSaved());
        Session.current.setMode(1, false);
        assertTrue(Session.current.hasSavedGame);
        assertTrue(Session.current.midMatch);
        assertEquals(1234, Session.current.budget.getValue());
        assertEquals(3, Session.current.levels[2].getValue());
        Session.current.setMode(0, false);
        assertFalse(Session.current.hasSavedGame);
        assertEquals(0, Session.current.budget.getValue());
        assertTrue(Session.cyclePlayer(false));
        assertEquals("BEN", Session.current.getName());
        assertFalse(Session.current.vibrationEnabled);
        assertTrue(Session.current.soundEnabled);
    }

    @Test
    public void theLastProfileIsNeverDeletedAndDeletingSelectsTheOneBefore() {
        Session.createPlayer("A");
        assertFalse(Session.deletePlayer());
        assertFalse(Session.cyclePlayer(true));
        Session.createPlayer("B");
        Session.createPlayer("C");
        assertTrue(Session.nameExists("B"));
        Session.cyclePlayer(false); // B
        assertTrue(Session.deletePlayer());
        assertEquals("A", Session.current.getName());
        assertFalse(Session.nameExists("B"));
        assertEquals(2, Session.playerCount());
    }

    @Test
    public void encodeWrapsAtSpacesAndLineBreaksWithinTheWidth() {
        String s = "The quick brown fox jumps over the lazy dog\nand runs far away into the wide open sea";
        short width = (short) (Text.paint.measureText("The quick brown fox") + 1);
        short[] lines = Text.wrapLines(s, 0, s.length(), width);
        assertEquals(0, lines[0]);
        assertEquals(s.length(), lines[lines.length - 1]);
        assertTrue(lines.length - 1 >= 4);
        boolean brokeAtNewline = false;
        for (int i = 1; i < lines.length; i++) {
            assertTrue(lines[i] > lines[i - 1]);
            String line = s.substring(lines[i - 1], lines[i]).trim();
            assertTrue(line, Text.paint.measureText(line) <= width);
            if (i < lines.length - 1) {
                char before = s.charAt(lines[i] - 1);
                assertTrue("break after '" + before + "'", before == ' ' || before == '\n');
                brokeAtNewline |= before == '\n';
            }
        }
        assertTrue(brokeAtNewline);
        // a word wider than the slot is cut, never an empty line
        String word = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        short[] cut = Text.wrapLines(word, 0, word.length(), (short) Text.paint.measureText("ABCDE"));
        assertTrue(cut.length > 3);
        assertEquals(word.length(), cut[cut.length - 1]);
    }

    @Test
    public void aTextSlotShowsOnePageFromTheFirstLineAndClearsWithTheScene() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < 40; i++) b.append("line ").append(i).append('\n');
        String text = b.toString();
        short[] lines = Text.wrapLines(text, 0, text.length(), MenuLayout.slotWidths[62]);
        int perPage = MenuLayout.slotHeights[62] / Text.lineHeight();
        assertTrue(perPage > 1 && perPage < 40);
        MenuLayout.setText(62, text, lines, perPage);
        String[] shown = MenuLayout.shown[62].split("\n");
        assertEquals(perPage, shown.length);
        assertEquals("line " + perPage, shown[0]);
        MenuLayout.setText(62, text, lines, 39);
        assertEquals("line 39", MenuLayout.shown[62]);
        MenuScreen.needsRefresh = false;
        MenuLayout.clearScene();
        assertNull(MenuLayout.shown[62]);
        assertTrue(MenuScreen.needsRefresh);
    }
}
