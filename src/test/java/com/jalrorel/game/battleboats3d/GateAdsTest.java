package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad the network does not fill is hidden and taken off the overlay. */
@RunWith(RobolectricTestRunner.class)
public class GateAdsTest {
    @Test
    public void unfilledBannerIsRemoved() throws Exception {
        GameHost h = GameHost.launch();
        new SplashListener((MobirooActivity) h.top()).onClick(null);
        h.follow();
        LinearLayout overlay = AppCtrl.getOverlayLayout();

        AdBanner.showBanner();
        assertEquals(1, overlay.getChildCount());
        assertTrue(overlay.getChildAt(0) instanceof AdView);
        h.frames(2);
        assertEquals(0, overlay.getChildCount());
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
