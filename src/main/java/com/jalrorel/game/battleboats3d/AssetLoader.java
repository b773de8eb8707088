package com.jalrorel.game.battleboats3d;

import android.provider.Settings;
import android.widget.Toast;

import com.jalrorel.game.battleboats3d.menu.GameConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A form command (label, type, priority) together with the asset and resource helpers of the
 * J2ME port.
 */
public final class AssetLoader {
    public static int cipherKey = 0;
    public static Object[] slots = new Object[1];
    public static Object defaultSource = null;
    public static boolean useSavedTexts = false;
    public static String[] overrides = null;
    public static Object[] defaultTexts = new Object[4];
    public static byte[] keyBytes = new byte[]{};
    public static byte[] appData = new byte[]{};
    public static boolean smsSent = false;
    public static String[] smsParams = new String[4];
    public static byte[] firstChunk = new byte[]{};
    public static byte[] secondChunk = new byte[]{};
    public static byte[] thirdChunk = new byte[]{};
    public static byte[] fourthChunk = new byte[]{};
    public static byte[] fifthChunk = new byte[]{};
    public static byte[] sixthChunk = new byte[]{};
    private static AppHost host = null;
    private static Credentials current = null;
    private static final Hashtable values = new Hashtable();

    public String label;
    public String longLabel = null;
    public int type;
    public int position;
    public Object lastValue = null;
    private Credentials source = null;

    public AssetLoader(String label, int commandType, int priority) {
        this.label = label;
        this.type = commandType;
        this.position = priority;
    }

    public final Object load(Object key) {
        return lastValue = values.get(key);
    }

    public final Object lookup(String key) {
        return source != null ? source.getValue(key) : null;
    }

    public static AssetLoader fromCredentials(Credentials credentials) {
        AssetLoader loader = new AssetLoader("", 0, 0);
        loader.source = credentials != null ? credentials : new Credentials();
        return loader;
    }

    public static boolean isAvailable(int first, int count) {
        for (int i = first; i < first + count && i < slots.length; i++) {
            if (slots[i] == null)
                return false;
        }
        return first + count <= slots.length;
    }

    public static boolean verify(Hashtable table, int key) {
        return table != null && table.get(String.valueOf(key)) != null;
    }

    /** Drops what the server may no longer grant (server error 14). */
    public static void clearAll() {
        values.clear();
        overrides = null;
        useSavedTexts = false;
    }

    /** Sets the current displayable's owner; null before handing the screen to another application. */
    public static void setCredentials(Credentials credentials) {
        current = credentials;
    }

    public static void showMessage(String text) {
        if (text != null)
            Toast.makeText(AppCtrl.activity, text, Toast.LENGTH_LONG).show();
    }

    /** J2ME getResourceAsStream: a path in the assets, a leading '/' allowed. */
    public static InputStream openResource(String name) throws IOException {
        return AssetManager.openAsset(name.startsWith("/") ? name.substring(1) : name);
    }

    public static InputStream openAsset(String name) throws IOException {
        return openResource(name);
    }

    public static AppHost getHost(AppHost given) {
        if (given != null)
            return given;
        if (host == null)
            host = new AppHost();
        return host;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppCtrl.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Reads the configuration again, once it was marked as changed. */
    public static void reloadResources() {
        GameConfig.reloadNeeded = false;
        GameConfig.load();
    }

    public static void prepareScene() {
    }

    public static void releaseAssets() {
    }
}
