package com.jalrorel.game.battleboats3d;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The device platform of the port: the app's own signature and a few values shared by the form
 * classes.
 */
public class Platform {
    public static Platform impl;
    public static Object overrideValue = null;
    public static String[] args = new String[2];
    public static byte[] accountName = new byte[]{};
    // The descriptor key of the MIDlet's confirmation text
    public static Object confirmationMessage = "MIDlet-Delete-Confirm";

    public static synchronized Platform getInstance() {
        if (impl == null)
            impl = new Platform();
        return impl;
    }

    public static void initialize() {
        getInstance();
    }

    /** MD5 (hex) of the first certificate the installed package is signed with. */
    public String signatureFor(ApplicationInfo info) throws PackageManager.NameNotFoundException {
        PackageInfo p = AppCtrl.activity.getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
        return MobirooActivity.md5Hex(p.signatures[0].toByteArray());
    }

    /** The signature when the package cannot be read: none. */
    public String defaultSignature() {
        return null;
    }
}
