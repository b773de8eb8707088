package com.jalrorel.game.battleboats3d;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The J2ME application descriptor of the port: "Key: Value" lines in the asset app.properties,
 * read once and answered as MIDlet.getAppProperty does (null for a missing key).
 */
public final class DeviceProbe {
    private static Properties properties;

    public DeviceProbe() {
        synchronized (DeviceProbe.class) {
            if (properties == null)
                properties = load();
        }
    }

    private static Properties load() {
        Properties p = new Properties();
        try {
            InputStream in = AssetManager.openAsset("app.properties");
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }

    public String getAppProperty(String key) {
        return key == null ? null : properties.getProperty(key);
    }
}
