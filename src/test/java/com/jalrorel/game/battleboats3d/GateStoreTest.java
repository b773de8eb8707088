package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppStoreServer;

/** The app-store gate: the store refuses, the init error screen offers the details and Exit, which ends the game. */
@RunWith(RobolectricTestRunner.class)
public class GateStoreTest {
    @Test
    public void refusedDownloadShowsErrorScreenWhoseExitEndsTheGame() throws Exception {
        Properties p = new Properties();
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("app.properties");
        p.load(in);
        in.close();
        AppStoreServer store = AppStoreServer.start(Uri.parse(p.getProperty("Mobiroo-Library-URL")).getPort());
        try {
            GameHost h = GameHost.launch();
            MobirooActivity gate = (MobirooActivity) h.top();
            assertNotNull(gate.progressDialog);
            for (int i = 0; i < 200 && GameHost.find(h.window(), "Send Error Details") == null; i++) {
                h.frames(1);
                Thread.sleep(10);
            }
            assertNotNull(GameHost.find(h.window(), "Initialization Error"));
            assertTrue(gate.errorDetail, gate.errorDetail.contains("402"));

            assertTrue(h.click("Send Error Details"));
            Intent send = h.outside.get(h.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("402"));

            assertTrue(h.click("Exit"));
            assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
            assertTrue(h.exited);
        } finally {
            store.stop();
        }
    }
}
