package com.jalrorel.game.battleboats3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalrorel.game.battleboats3d.loader.BitmapLoader;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import standin.AppStoreServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host and plays the steps of -Dsteps="STEP;STEP;...": a key by name (DPAD_UP,
 * DPAD_CENTER, BACK, MENU, ...), tap:x,y, click:text, wait:n (frames). After each step it prints the menu
 * state, the game state and the top activity, and writes PNGs of the top window and the menu's text layer
 * to target/start/. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        // the app store's stand-in, at the address the app's properties name (it answers unpaid)
        java.util.Properties app = new java.util.Properties();
        app.load(new java.io.FileInputStream("src/main/assets/app.properties"));
        AppStoreServer store = AppStoreServer.start(android.net.Uri.parse(app.getProperty("Mobiroo-Library-URL")).getPort());
        GameHost host = GameHost.launch();
        host.frames(1);
        report(host, 0, "start", dir);
        String[] steps = System.getProperty("steps", "").split(";");
        for (int i = 0; i < steps.length && !host.exited; i++) {
            if (steps[i].trim().length() == 0) continue;
            host.step(steps[i].trim());
            report(host, i + 1, steps[i].trim(), dir);
        }
        store.stop();
    }

    private static void report(GameHost host, int n, String step, File dir) throws Exception {
        System.out.println("step " + n + " " + step + ": menu state " + MenuScreen.state + ", game state "
                + GameRenderer.gameState + ", top " + (host.exited ? "(program ended)"
                : host.top() == null ? "none" : host.top().getClass().getSimpleName()));
        for (android.content.Intent i : host.outside) System.out.println("  intent for outside: " + i);
        host.outside.clear();
        if (host.exited) return;
        View w = host.window();
        if (w != null && w.getWidth() > 0 && w.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
            w.draw(new Canvas(b));
            save(b, new File(dir, "step" + n + "-window.png"));
        }
        Bitmap text = BitmapLoader.loadBitmap(4);
        if (text != null) save(text, new File(dir, "step" + n + "-text.png"));
    }

    private static void save(Bitmap b, File f) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
