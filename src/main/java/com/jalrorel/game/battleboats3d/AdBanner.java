package com.jalrorel.game.battleboats3d;

import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;

public final class AdBanner extends BannerBase implements AdListener {
  private static final String[] testDevices = new String[]{AdRequest.TEST_EMULATOR};

  public static final void show(int duration, int x, int y, boolean fullScreen, boolean replace) {
    attach(new AdBanner(), duration, x, y, fullScreen, replace);
  }

  // A banner at the overlay's corner, kept until the next one
  public static final void showBanner() {
    show(0, 0, 0, false, false);
  }

  // A full-overlay ad for ten seconds, in place of any banner
  public static final void showInterstitial() {
    show(10000, 0, 0, true, true);
  }

  private static AdRequest createAdRequest() {
    AdRequest request = new AdRequest();
    if(testDevices != null && testDevices.length > 0) {
      HashSet<String> devices = new HashSet<>();

      for(int i = 0; i < testDevices.length; ++i) devices.add(testDevices[i]);

      request.setTestDevices(devices);
    }

    return request;
  }

  @Override
  protected final void load(View view) {
    ((AdView)view).loadAd(createAdRequest());
  }

  @Override
  protected final void destroyView(View view) {
    try {
      ((AdView)view).destroy();
    } catch(Exception e) {
    }

  }

  @Override
  protected final View createView() {
    AdView view = new AdView(AppCtrl.activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
    view.setAdListener(this);
    view.loadAd(createAdRequest());

    return view;
  }

  @Override
  public final void onDismissScreen(Ad ad) {}

  @Override
  public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode code) {
    onResult(false);
  }

  @Override
  public final void onLeaveApplication(Ad ad) {
  }

  @Override
  public final void onPresentScreen(Ad ad) {
  }

  @Override
  public final void onReceiveAd(Ad ad) {
    onResult(true);
  }
}
