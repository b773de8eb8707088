package com.jalrorel.game.battleboats3d;

import android.view.View;
import android.widget.LinearLayout;

/**
 * An ad shown in AppCtrl's overlay: the view is attached hidden, shown when an ad is received,
 * and hidden and destroyed when none comes or its time is up.
 */
public abstract class BannerBase {
  private static BannerBase current;
  private View view;
  private int duration;

  protected BannerBase() {
  }

  protected abstract void load(View view);

  protected abstract void destroyView(View view);

  protected abstract View createView();

  /**
   * duration: ms the ad stays once received (0: until replaced); x, y: its offset in the overlay;
   * fullScreen: it fills the overlay; replace: a new ad takes the place of the one shown, otherwise
   * the one shown loads a new ad.
   */
  protected static void attach(final BannerBase banner, final int duration, final int x, final int y, final boolean fullScreen, final boolean replace) {
    final LinearLayout overlay = AppCtrl.getOverlayLayout();
    if (overlay == null)
      return;
    AppCtrl.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (current != null && current.view != null) {
          if (!replace) {
            current.load(current.view);
            return;
          }
          current.remove();
        }
        current = banner;
        banner.duration = duration;
        banner.view = banner.createView();
        int size = fullScreen ? LinearLayout.LayoutParams.FILL_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
        overlay.setPadding(x, y, 0, 0);
        overlay.addView(banner.view, new LinearLayout.LayoutParams(size, size));
      }
    });
  }

  protected void onResult(final boolean received) {
    AppCtrl.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (view == null)
          return;
        if (!received) {
          remove();
          return;
        }
        AppCtrl.getOverlayLayout().setVisibility(View.VISIBLE);
        if (duration > 0) {
          view.postDelayed(new Runnable() {
            @Override
            public void run() {
              remove();
            }
          }, duration);
        }
      }
    });
  }

  // UI thread
  private void remove() {
    if (view == null)
      return;
    LinearLayout overlay = AppCtrl.getOverlayLayout();
    if (overlay != null) {
      overlay.removeView(view);
      if (overlay.getChildCount() == 0)
        overlay.setVisibility(View.GONE);
    }
    destroyView(view);
    view = null;
    if (current == this)
      current = null;
  }
}
