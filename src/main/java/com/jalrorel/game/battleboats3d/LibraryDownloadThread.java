package com.jalrorel.game.battleboats3d;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the store's library from the store's address (the app property Mobiroo-Library-URL)
 * and tells the gate how it went: arg1 0 = connection error, 1 = write error, 2 = done.
 */
final class LibraryDownloadThread extends Thread {
    final MobirooActivity owner;
    private final Handler handler;

    LibraryDownloadThread(final MobirooActivity owner, final Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        byte[] data;
        try {
            data = download(new DeviceProbe().getAppProperty("Mobiroo-Library-URL"));
        } catch (Exception e) {
            owner.errorDetail = e.toString();
            report(0);
            return;
        }
        try {
            long time = System.currentTimeMillis();
            FileOutputStream out = new FileOutputStream(owner.self.getFilesDir().toString() + "/MobirooLibraries.apk");
            out.write(data);
            out.close();
            // The saved hash is of the file with its first byte replaced by the low byte of the time
            byte[] hashed = (byte[])data.clone();
            hashed[0] = (byte)(time & 0xFF);
            SharedPreferences.Editor e = owner.getSharedPreferences("MobiLibHash", 0).edit();
            e.putString("MobiLibHash", MobirooActivity.md5Hex(hashed));
            e.putLong("MobiLibHashTime", time);
            e.commit();
        } catch (Exception e) {
            owner.errorDetail = e.toString();
            report(1);
            return;
        }
        report(2);
    }

    private static byte[] download(String address) throws IOException {
        if (address == null)
            throw new IOException("No store address");
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " " + c.getResponseMessage());
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1)
                buf.write(b, 0, n);
            in.close();
            if (buf.size() == 0)
                throw new IOException("Empty library");
            return buf.toByteArray();
        } finally {
            c.disconnect();
        }
    }

    private void report(int code) {
        Message m = handler.obtainMessage();
        m.arg1 = code;
        handler.sendMessage(m);
    }
}
