package com.jalrorel.game.battleboats3d;

import android.content.Intent;
import android.net.Uri;

/**
 * The platform side of the J2ME port: application properties (getAppProperty) and
 * platform requests (a URL opened by another application).
 */
public class Credentials {
    public static int length = 0;

    public String getValue(String key) {
        return AssetLoader.getHost((AppHost) null).getProperty(key);
    }

    public static void apply(String url) {
        if (url == null || AppCtrl.activity == null)
            return;
        AppCtrl.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void restore(String url) {
        apply(url);
    }
}
