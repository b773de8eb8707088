package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.util.Base64;

import com.jalrorel.game.battleboats3d.menu.MenuScreen;

import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LicenceServer;

/** The licence server refuses: the menu turns to the licence screen. */
@RunWith(RobolectricTestRunner.class)
public class GateLicenceTest {
    @Test
    public void refusedLicenceReachesTheLicenceScreen() throws Exception {
        GameHost h = GameHost.launch();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "licensing"), new LicenceServer());
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        String key = Base64.encodeToString(gen.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);

        new LicenseChecker(AppCtrl.activity, new LicensePolicy(), key).checkAccess(new DefaultLicenseCallback());
        for (int i = 0; i < 200 && LicenseGate.status == LicenseGate.statusUnknown; i++) {
            h.frames(1);
            Thread.sleep(10);
        }
        assertEquals(LicenseGate.statusDenied, LicenseGate.status);
        assertTrue(MenuScreen.forceMessage);

        // the splash's pictures are skipped through stateTime; its end is the next state change
        for (int i = 0; i < 500 && (MenuScreen.state == 2 || MenuScreen.state == 3); i++) {
            if (MenuScreen.state == 3) MenuScreen.stateTime = 0;
            h.frames(1);
        }
        h.frames(3);
        assertEquals(22, MenuScreen.state);
    }
}
