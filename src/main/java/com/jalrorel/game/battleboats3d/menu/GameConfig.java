package com.jalrorel.game.battleboats3d.menu;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import com.jalrorel.game.battleboats3d.AssetLoader;

public final class GameConfig {

    private static final Hashtable values = new Hashtable(30);

    public static final int getInt(final String key, final int defValue) {
        int ret = defValue;
        try {
            ret = Integer.parseInt(getString(key));
        } catch (final Exception ex) {
        }

        return ret;
    }

    public static final Object getObject(final Object key) {
        return values.get(key);
    }

    public static final String getString(final String key) {
        return (String) values.get(key);
    }

    public static void load() {
        try {
            final String assetName = "";

            DataInputStream config_in_stream = new DataInputStream(new BufferedInputStream(AssetLoader.openResource(assetName)));
            String str;
            // each entry is "key: value"
            while (config_in_stream.available() > 0) {
                str = config_in_stream.readUTF();
                final int pos = str.indexOf(':');
                final String key = str.substring(0, pos).trim();
                final String val = str.substring(pos + 2, str.length()).trim();
                values.put(key, val);
            }

            values.put(AssetLoader.getHost(null), new String(AssetLoader.appData));

            // close
            config_in_stream.close();
        } catch (final Exception e2) {
        }

        init();
    }

    public static final void setString(final String key, final String val) {
        values.put(key, val);
    }

    public static final boolean getBoolean(final String key, final boolean defVal) {
        final String boolStr = getString(key);
        boolean ret = defVal;

        if (boolStr != null) {
            ret = boolStr.equals("true")
                || boolStr.equals("TRUE")
                || boolStr.equals("1");
        }

        return ret;
    }

    private static String getStringOrEmpty(final String key) {
        final String ret = (String) values.get(key);
        return (ret == null) ? "" : ret;
    }

    public static final Hashtable getValues() {
        return values;
    }

    private static void init() {

        isLegacyDevice = android.os.Build.BRAND.startsWith("")
                && android.os.Build.MODEL.startsWith("");

        platformName = GameConfig.getString(new String(pKeyBytes));
        versionNumber = GameConfig.getString(new String(qKeyBytes));
        buildTag = GameConfig.getString(new String(rKeyBytes));

        GameConfig.getString(new String(wKeyBytes));
        GameConfig.getString(new String(xKeyBytes));

        final String version = AssetLoader.getHost(null).getProperty(new String(new byte[]{}));
        if (version != null) {
            GameConfig.baseValue = version;
        }

        versionLabel = baseValue + " (" + versionNumber + ")";

        hasTrial = getInt(new String(new byte[]{}), 0) > 0;
        if (hasTrial) {
            smsNumber = getString("TAFSMS");
        }

        smsEnabled = getBoolean(new String(new byte[]{}), false);
        if (smsEnabled) {
            if (deviceId == null) {
                deviceId = AssetLoader.getDeviceId();
            }

            primaryKey = GameConfig.getString("");
            secondaryKey = getString("" + "");
            smsConfirmed = false;
        }
        useDefaultFont = getStringOrEmpty("DEFFNT").equals("1");

        final String menuIds = GameConfig.getStringOrEmpty("");
        if (!menuIds.equals("")) {
            choices = menuIds.split(",");
            itemNames = getStringOrEmpty("").split(",");

            final String[] strBools = getStringOrEmpty("").split(",");

            flags = new boolean[strBools.length];
            for (int i = 0; i < strBools.length; ++i) {
                flags[i] = strBools[i].equals("1");
            }
        }

        final Hashtable cfg = getValues();
        cfg.put("MYLANG", GameProgress.counters);

        optionEnabled = GameConfig.getBoolean("", false);

        final int defaultProv = 0xffffff;
        MenuScreen.splashTints[0] = 0xff000000 | getInt("ProvColor", defaultProv);
        MenuScreen.splashTints[1] = 0xff000000 | getInt("ProvColor2", defaultProv);
    }
    private static final byte[] pKeyBytes = new byte[]{};
    private static final byte[] qKeyBytes = new byte[]{};
    private static final byte[] rKeyBytes = new byte[]{};
    private static final byte[] wKeyBytes = new byte[]{};
    private static final byte[] xKeyBytes = new byte[]{};
    public static String platformName = null;
    public static String versionNumber = null;
    public static String buildTag = null;
    public static String versionLabel = "0";
    public static boolean isLegacyDevice = false;
    public static String baseValue = "0";
    public static boolean useDefaultFont = false;
    public static String[] itemNames = null;
    public static String[] choices = new String[]{""};
    public static boolean[] flags = new boolean[]{false};
    public static boolean optionEnabled = false;
    public static String primaryKey = null;
    public static String secondaryKey = null;
    public static String deviceId = null;
    public static String smsNumber = null;
    public static boolean smsEnabled = false;
    public static boolean smsConfirmed = false;
    public static boolean hasTrial = false;
    public static String pendingReset = null;
    public static boolean reloadNeeded = false;
    public static boolean releasePending = false;
}
