package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A result other than the store's reaches AppCtrl while the store's request is pending. */
@RunWith(RobolectricTestRunner.class)
public class GateResultTest {
    @Test
    public void request113IsAnsweredWhileTheStoreIsPending() throws Exception {
        GameHost h = GameHost.launch();
        assertTrue(h.top() instanceof MobirooActivity);
        final Activity app = AppCtrl.activity;
        final AtomicReference<Intent> answer = new AtomicReference<Intent>();
        Thread t = new Thread() {
            public void run() {
                answer.set(AppCtrl.startActivityForResultSync(new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts/phones"))));
            }
        };
        t.start();
        ShadowActivity.IntentForResult asked = null;
        for (int i = 0; i < 500 && asked == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            asked = shadowOf(app).getNextStartedActivityForResult();
        }
        assertEquals(113, asked.requestCode);
        Intent picked = new Intent().setData(Uri.parse("content://contacts/phones/1"));
        shadowOf(app).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        t.join(5000);
        assertFalse(t.isAlive());
        assertSame(picked, answer.get());
        assertTrue(h.top() instanceof MobirooActivity);
    }
}
