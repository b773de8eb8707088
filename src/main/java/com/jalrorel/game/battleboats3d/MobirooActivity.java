package com.jalrorel.game.battleboats3d;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MobirooActivity extends Activity{
    private static Class libraryClass;
    static final Class applicationClass = android.app.Application.class;
    String errorDetail = "";
    boolean periodicCheck;
    MobirooActivity self;
    final Handler handler = new ProgressHandler(this);
    ProgressDialog progressDialog;
    boolean finished;

    private LibraryDownloadThread downloadThread;

    public static View wrapBanner(Activity activity, View v) {
        if (libraryClass == null)
            return v;
        v.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        try {
            return (View)libraryClass.getMethod("getMobirooBanner", Context.class, View.class, Integer.TYPE).invoke(null, new Object[] { activity, v, 3 });
        }
        catch (Exception e) {
            Log.e("MobirooActivity", "Error reading MobirooLibraries");
            e.printStackTrace();
        }
        return v;
    }
    
    public static void notifyOpen(Activity activity) {
        if (MobirooActivity.libraryClass == null)
            return;
        Log.d("MobirooActivity", "Starting application...");
        try {
            MobirooActivity.libraryClass.getMethod("MobirooOnOpen", new Class[] {Context.class}).invoke(null, activity);
        } catch (Exception e) {
            Log.e("MobirooActivity", "Error reading MobirooLibraries");
            e.printStackTrace();
        }
    }

    void showInitError(String reason, String detail) {
        LinearLayout l = new LinearLayout(self);
        l.setHorizontalGravity(Gravity.CENTER);
        l.setVerticalGravity(Gravity.TOP);
        l.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(self);
        t.setText("Initialization Error");
        t.setTextScaleX(1.25f);
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        t.setPadding(10, 20, 10, 10);
        TextView t2 = new TextView(self);
        t2.setGravity(Gravity.CENTER_HORIZONTAL);
        t2.setText(reason);
        t2.setPadding(10, 10, 10, 40);
        Button b = new Button(self);
        b.setText(" Send Error Details ");
        b.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        b.measure(0,0);
        Button b2 = new Button(self);
        b2.setText("Exit");
        b2.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        b2.setWidth(b.getMeasuredWidth());
        b2.setOnClickListener(new ErrorExitListener(this));
        b.setOnClickListener(new SendErrorListener(this, reason, detail));
        l.addView(t);
        l.addView(t2);
        l.addView(b);
        l.addView(b2);
        setContentView(l);
    }

    static final String md5Hex(byte[] hash) {
        String ret = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(hash);
            hash = messageDigest.digest();
            StringBuffer sbuf = new StringBuffer();
            for(int i = 0; i < hash.length; i++) {
                String bstr = Integer.toHexString(hash[i] & 255);
                while(bstr.length() < 2)
                    bstr = "0" + bstr;
                sbuf.append(bstr);
            }
            ret = sbuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void showDownloadScreen() {
        LinearLayout l = new LinearLayout(self);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT
        ));
        l.setBackgroundColor(Color.WHITE);
        Button b = new Button(self);
        b.setText("Exit");
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(new ExitListener(self));
        l.addView(b);
        setContentView(l);
        showDialog(0);
    }

    public static void notifyClose(Activity activity) {
        if (MobirooActivity.libraryClass == null)
            return;
        Log.d("MobirooActivity", "Leaving application...");
        try {
            MobirooActivity.libraryClass.getMethod("MobirooOnClose", new Class[] {Context.class}).invoke(null, activity);
        } catch (Exception e) {
            Log.e("MobirooActivity", "Error reading MobirooLibraries");
            e.printStackTrace();
        }
    }

    private boolean isLibraryVerified() {
        File f = new File(self.getFilesDir().toString() + "/MobirooLibraries.apk");
        if (!f.exists())
            return false;
        SharedPreferences p = getSharedPreferences("MobiLibHash", 0);
        String known_date = p.getString("MobiLibHash", "None");
        long time = p.getLong("MobiLibHashTime", System.currentTimeMillis());
        if (known_date == "None") {
            return false;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            data[0] = (byte)(time & 0xFF);
            String car_date = md5Hex(data);
            return (car_date.compareTo(known_date) == 0);
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    final boolean isOnlyActivityInTask () {
        ActivityManager mgr = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = mgr.getRunningTasks(1024);
        if (!list.isEmpty()) {
            String packageName = getPackageName();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningTaskInfo task = list.get(i);
                if (packageName.equals(task.baseActivity.getPackageName())) {
                    return task.numActivities == 1;
                }
            }
        }
        return true;
    }

    final void loadLibrary() {
        try {
            libraryClass = new DexClassLoader(self.getFilesDir().toString() + "/MobirooLibraries.apk",
                    self.getFilesDir().toString(), null, ClassLoader.getSystemClassLoader()).loadClass("com.mobiroo.Mobiroo");
        }
        catch(Exception e) {
            Log.e("MobirooActivity", "Error reading MobirooLibraries File");    
            showInitError("Could not save required data to device.", e.getMessage());
            return;
        }
        View[] views;
        try
        {
            views = (View[])libraryClass.getMethod("getMobirooSplash", new Class[] {Context.class}).invoke(null, this);
        }
        catch (Exception ex)
        {
            Log.e("MobirooActivity", "Error Reading MobirooLibraries");
            return;
        }

        ((Button)views[1]).setOnClickListener(new SplashListener(this));
        setContentView(views[0]);
        notifyOpen(this);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        finished = false;
        self = this;
        LinearLayout l = new LinearLayout(self);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT
        ));
        l.setBackgroundColor(Color.WHITE);
        Button b = new Button(self);
        b.setText("Exit");
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(new StartupExitListener(this));
        l.addView(b);
        setContentView(l);
        if (this.isLibraryVerified()) {
            long time = System.currentTimeMillis();
            SharedPreferences p = getSharedPreferences("MobiLibHash", 0);
            long known_time = p.getLong("MobiLibHashTime", System.currentTimeMillis());
            Log.e("MobirooActivity", "TimeDifference = " + (time - known_time));
            if (time - known_time > 1000 * 60 * 60 * 24 * 7) {
                Log.e("MobirooActivity", "Doing periodic check");
                periodicCheck = true;
                showDownloadScreen();
            }
            else {
                Log.w("MobirooActivity", "All checks passed sucessfully");
                loadLibrary();
            }
        }
        else {
            Log.w("MobirooActivity", "Verification Failed, Forced Download");
            showDownloadScreen();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
        case 0:
            progressDialog = new ProgressDialog(self);
            progressDialog.setMessage("Loading...");
            return progressDialog;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!this.finished)
            notifyClose(this);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 0:
            progressDialog.setProgress(0);
            downloadThread = new LibraryDownloadThread(self, handler);
            downloadThread.start();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.finished)
            finish();
        else
            notifyOpen(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!this.finished)
            notifyClose(this);
    }

}
