package com.jalrorel.game.battleboats3d.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.jalrorel.game.battleboats3d.GameHost;
import com.jalrorel.game.battleboats3d.util.SoundFiles;
import com.jalrorel.game.battleboats3d.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu jobs (but the exit, MenuExitTest), driven as MenuDriver says. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends MenuDriver {
    @Test
    public void bootShowsEachSplashThenMakesTheFirstProfileAndLaterRunsLoadIt() {
        launch();
        for (int i = 0; i < 200 && MenuScreen.state != 3; i++) h.frames(1);
        Bitmap first = MenuScreen.currentBitmap;
        assertNotNull(first);
        h.frames(5);
        assertSame(first, MenuScreen.currentBitmap);
        assertEquals(3, MenuScreen.state);
        int pictures = 1;
        for (int i = 0; i < 50 && MenuScreen.state == 3; i++) {
            Bitmap shown = MenuScreen.currentBitmap;
            MenuScreen.stateTime = 0;
            h.frames(1);
            if (MenuScreen.state == 3 && MenuScreen.currentBitmap != shown) pictures++;
        }
        assertEquals(5, pictures);
        h.settle();
        assertEquals(4, MenuScreen.state);
        assertEquals(1, Session.playerCount());
        assertEquals("PLAYER", Session.current.getName());

        h.keys("BACK"); // leaves the options
        assertEquals(0, MenuScreen.state);
        boot();
        assertEquals(12, MenuScreen.state);
        assertEquals(1, Session.playerCount());
        assertEquals("PLAYER", Session.current.getName());
        h.keys("DPAD_CENTER"); // yes to the sound question
        assertEquals(0, MenuScreen.state);
        assertTrue(Session.current.soundEnabled);
    }

    @Test
    public void mainMenuKeysMoveTheHighlightAndChoose() {
        boot();
        h.keys("BACK");
        assertEquals(0, MenuScreen.state);
        assertEquals(1, MenuScreen.subIndex); // no saved game: the highlight starts on New game
        h.keys("DPAD_DOWN", "DPAD_DOWN");
        assertEquals(3, MenuScreen.subIndex);
        h.keys("DPAD_UP");
        assertEquals(2, MenuScreen.subIndex);
        h.keys("DPAD_UP", "DPAD_CENTER");
        assertEquals(10, MenuScreen.state); // New game: the modes
        h.keys("BACK");
        assertEquals(0, MenuScreen.state); // back: 301
        h.keys("DPAD_DOWN", "DPAD_CENTER");
        assertEquals(4, MenuScreen.state); // Options
    }

    @Test
    public void optionsChangeTheSwitchesAndLeavingSavesThem() {
        boot(); // the first run opens the options, on the detail row
        assertEquals(4, MenuScreen.state);
        boolean mirrored = Session.current.mirrored;
        h.keys("DPAD_LEFT");
        assertEquals(!mirrored, Session.current.mirrored);
        h.keys("DPAD_DOWN", "DPAD_LEFT");
        assertFalse(Session.current.soundEnabled);
        assertFalse(menuMusic());
        h.keys("DPAD_LEFT");
        assertTrue(Session.current.soundEnabled);
        assertTrue(menuMusic());
        assertEquals(Text.get(17), MenuLayout.shown[42]);
        h.keys("DPAD_RIGHT");
        assertFalse(menuMusic());
        assertEquals(Text.get(18), MenuLayout.shown[42]);
        h.keys("DPAD_DOWN", "DPAD_RIGHT");
        assertFalse(Session.current.vibrationEnabled);
        h.keys("BACK");
        assertEquals(0, MenuScreen.state);
        Session.load();
        assertFalse(Session.current.soundEnabled);
        assertFalse(Session.current.vibrationEnabled);
        assertEquals(!mirrored, Session.current.mirrored);
    }

    private static boolean menuMusic() {
        return SoundManager.isPlaying(SoundFiles.MENU_TRACK_1) || SoundManager.isPlaying(SoundFiles.MENU_TRACK_2);
    }

    @Test
    public void profilesAreMadeOnTheKeyboardRenamedDeletedAndKept() {
        boot();
        h.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // the language row is left out: no languages
        assertEquals(19, MenuScreen.state);
        h.keys("BUTTON_X"); // New: the keyboard, on Q
        assertEquals(-100, MenuScreen.subIndex);
        h.keys("BUTTON_X", "DPAD_RIGHT", "BUTTON_X");
        assertEquals("QW", MenuScreen.playerName.toString());
        h.keys("DPAD_CENTER");
        assertEquals(2, Session.playerCount());
        assertEquals("QW", Session.current.getName());
        h.keys("DPAD_DOWN", "BUTTON_X"); // Rename
        for (int i = 0; i < 27; i++) h.keys("DPAD_RIGHT"); // to backspace
        h.keys("BUTTON_X", "DPAD_CENTER");
        assertEquals("Q", Session.current.getName());
        h.keys("DPAD_UP", "DPAD_RIGHT"); // the arrows: next profile
        assertEquals("PLAYER", Session.current.getName());
        h.keys("DPAD_RIGHT");
        assertEquals("Q", Session.current.getName());
        h.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "BUTTON_X"); // Delete, with its question
        assertEquals(21, MenuScreen.state);
        h.keys("DPAD_CENTER");
        assertEquals(19, MenuScreen.state);
        assertEquals(1, Session.playerCount());
        assertEquals("PLAYER", Session.current.getName());
        Session.load();
        assertEquals(1, Session.playerCount());
        assertFalse(Session.nameExists("Q"));
    }

    @Test
    public void aboutAndHelpPageThroughTheirTexts() {
        boot();
        h.keys("BACK", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(1, MenuScreen.state);
        assertTrue(MenuLayout.shown[62].startsWith(Text.get(44).substring(0, 10)));
        h.keys("DPAD_DOWN", "DPAD_CENTER");
        String[] help = Text.get(45).split("\n");
        assertEquals(help[0], MenuLayout.shown[62].split("\n")[0]);
        assertTrue(MenuScreen.pageOffsets.length - 1 > MenuScreen.pageSize);
        h.keys("DPAD_RIGHT");
        assertEquals(MenuScreen.pageSize, MenuScreen.pageOffset);
        assertEquals(help[MenuScreen.pageSize], MenuLayout.shown[62].split("\n")[0]);
        h.keys("DPAD_LEFT");
        assertEquals(0, MenuScreen.pageOffset);
        h.keys("BACK");
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void achievementsShowClaimedAndLockedIconsTheChosenTextAndTheBestScore() {
        boot();
        GameProgress progress = Session.current.progress;
        progress.winCount.setValue(100);
        progress.collectRewards(false);
        progress.bestScore.setValue(42);
        h.keys("BACK", "DPAD_LEFT", "DPAD_CENTER");
        assertEquals(20, MenuScreen.state);
        assertEquals(Text.get(293) + " 42", MenuLayout.shown[73]);
        assertEquals(Text.get(264 + MenuScreen.subSelection), MenuLayout.shown[75]);
        Bitmap icons = MenuScreen.loadBitmap("menu/achievments");
        assertEquals(icons.getPixel(31, 31), MenuLayout.board.getPixel(31, 31)); // claimed: the icon
        assertNotEquals(icons.getPixel(62 + 31, 31), MenuLayout.board.getPixel(62 + 31, 31)); // locked: covered
        int chosen = MenuScreen.subSelection;
        h.keys("DPAD_RIGHT");
        assertNotEquals(chosen, MenuScreen.subSelection);
        assertEquals(Text.get(264 + MenuScreen.subSelection), MenuLayout.shown[75]);
        h.keys("BACK");
        assertEquals(0, MenuScreen.state);
    }

    @Test
    public void theLoadingDialogStandsOverTheSceneSwitch() {
        long start = System.currentTimeMillis();
        long slept = SystemClock.uptimeMillis(); // the code's sleeps pass on this clock
        launch(); // the surface is created: the dialog is posted
        for (int i = 0; i < 100 && MenuScreen.state == 2; i++) h.frames(1); // the switch to the menu scene
        slept = SystemClock.uptimeMillis() - slept;
        assertTrue(slept + System.currentTimeMillis() - start >= 2000);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof LoadingDialog);
        assertNotNull(GameHost.find(shown.getWindow().getDecorView(), Text.get(19)));
        assertEquals(3, MenuScreen.state);
        assertFalse(shown.isShowing());
    }
}
