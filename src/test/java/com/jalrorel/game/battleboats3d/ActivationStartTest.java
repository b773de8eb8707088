package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationStartTest {
  @Test
  public void trialTimerOpensTheActivationScreenAfterTenSecondsAndBackEndsTheProgram() {
    // the DELAY=5 minutes of cfg.cfg, already counted in earlier starts
    RuntimeEnvironment.getApplication().getSharedPreferences("DistState", 0).edit().putInt("minutes", 5).commit();
    long t0 = System.currentTimeMillis();
    GameHost h = GameHost.launch();
    while(!h.exited && !(h.top() instanceof StartActivity) && System.currentTimeMillis() - t0 < 20000) h.frames(10);
    assertTrue(h.top() instanceof StartActivity);
    assertTrue(System.currentTimeMillis() - t0 >= 10000);
    assertSame(GameScreen.countryList, ((android.view.ViewGroup) h.top().findViewById(android.R.id.content)).getChildAt(0));
    assertEquals(2, ((ListView) GameScreen.countryList).getCount());
    h.key("BACK");
    assertTrue(h.exited);
  }
}
