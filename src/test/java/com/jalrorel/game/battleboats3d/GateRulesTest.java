package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppStoreServer;

/** The rules the gate and the licence check rest on. */
@RunWith(RobolectricTestRunner.class)
public class GateRulesTest {
    private final StringBuffer answers = new StringBuffer();

    private final LicenseCallback record = new LicenseCallback() {
        public void allow() { answers.append("allow"); }
        public void deny() { answers.append("deny"); }
        public void error() { answers.append("error"); }
    };

    private static KeyPair keys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        return gen.generateKeyPair();
    }

    /** A LICENSED answer signed with another key than the app's is refused. */
    @Test
    public void licensedAnswerWithForeignSignatureIsRefused() throws Exception {
        final KeyPair foreign = keys();
        final Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "licensing"), new LicensingServiceStub() {
                    public void checkLicense(long nonce, String pkg, LicenseResultListener l) throws RemoteException {
                        try {
                            String data = "0|" + (int) nonce + "|" + pkg + "|" + app.getPackageManager().getPackageInfo(pkg, 0).versionCode + "|u|1";
                            Signature s = Signature.getInstance("SHA1withRSA");
                            s.initSign(foreign.getPrivate());
                            s.update(data.getBytes("UTF-8"));
                            l.onLicenseResult(0, data, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
        String key = Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
        LicensePolicy policy = new LicensePolicy();
        new LicenseChecker(app, policy, key).checkAccess(record);
        for (int i = 0; i < 500 && answers.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("deny", answers.toString());
        assertTrue(!policy.allowAccess());
    }

    /** A library the store serves is written so that the gate verifies it at the next start. */
    @Test
    public void downloadedLibraryIsVerified() throws Exception {
        ActivityController<MobirooActivity> c = Robolectric.buildActivity(MobirooActivity.class);
        AppCtrl.activity = c.get();
        String url = new DeviceProbe().getAppProperty("Mobiroo-Library-URL");
        AppStoreServer store = AppStoreServer.start(Uri.parse(url).getPort());
        store.setLibrary(new byte[] {80, 75, 3, 4, 1, 2, 3});
        try {
            MobirooActivity gate = c.setup().get();
            Method verified = MobirooActivity.class.getDeclaredMethod("isLibraryVerified");
            verified.setAccessible(true);
            for (int i = 0; i < 500 && !(Boolean) verified.invoke(gate); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue((Boolean) verified.invoke(gate));
        } finally {
            store.stop();
        }
    }
}
