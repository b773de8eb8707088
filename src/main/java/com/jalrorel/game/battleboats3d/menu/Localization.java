package com.jalrorel.game.battleboats3d.menu;

import com.jalrorel.game.battleboats3d.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

/**
 * Texts looked up by name (the online service's "YC-S-n" and "YC-E-n"), from menu/online.properties.
 */
public final class Localization {
    private static Properties table = null;

    public static synchronized String get(String key) {
        if (table == null) {
            table = new Properties();
            try {
                InputStream in = AssetLoader.openResource("menu/online.properties");
                table.load(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return key == null ? null : table.getProperty(key);
    }
}
