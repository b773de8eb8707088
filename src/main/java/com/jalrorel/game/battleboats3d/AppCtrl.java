package com.jalrorel.game.battleboats3d;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalrorel.game.battleboats3d.menu.EqualityCheck;
import com.jalrorel.game.battleboats3d.menu.GameConfig;
import com.jalrorel.game.battleboats3d.menu.MenuSetup;
import com.jalrorel.game.battleboats3d.menu.MenuState;
import com.jalrorel.game.battleboats3d.menu.Texts;
import com.jalrorel.game.battleboats3d.menu.TiltSensor;
import com.jalrorel.game.battleboats3d.util.GameTimer;
import com.jalrorel.game.battleboats3d.util.SoundController;

public class AppCtrl {
    public static Activity activity;
    public static GameSurfaceView glView;
    public static AppCtrl instance;
    public static boolean started = false;
    private static final Object lock = new Object();
    private static volatile Intent activityResult = null;
    private static boolean waitingForResult = false;
    protected static Platform platform = null;
    protected GestureDetector gestureDetector;
    private GameRenderer renderer;
    private static LinearLayout overlayLayout;      // hidden layout added over the content view


    public AppCtrl(Activity activity) {
        if (activity == null)
            throw new RuntimeException("activity == null, sex impossible!");
        AppCtrl.activity = activity;
        instance = this;
    }

    public static Intent startActivityForResultSync(Intent intent) {
        synchronized (lock) {
            try {
                activityResult = null;
                waitingForResult = true;
                activity.startActivityForResult(intent, 113);
                while (waitingForResult) SystemClock.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return activityResult;
        }
    }

    public static void setupOverlay() {
        overlayLayout = new LinearLayout(activity);
        overlayLayout.setVisibility(View.GONE);
        activity.addContentView(overlayLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        SignedItem.joinedChunks = new String(AssetLoader.firstChunk) + "|" + new String(AssetLoader.secondChunk) + "|" + 
                       new String(AssetLoader.thirdChunk) + "|" + new String(AssetLoader.fourthChunk) + "|" + 
                       new String(AssetLoader.fifthChunk) + "|" + new String(AssetLoader.sixthChunk);
    }

    public static final synchronized LinearLayout getOverlayLayout() {
        return overlayLayout;
    }

    @Override
    public boolean equals(Object o) {
        try {
            if (o == null)
                return false;

            return EqualityCheck.stashCounter(o);
        } catch (Exception e) {
            return super.equals(o);
        }
    }

    private final void releaseResources() {
        if (GameConfig.releasePending)
            ReleaseTask.run();

        AppCtrl.glView = null;
        this.renderer = null;
        this.gestureDetector = null;
        AppCtrl.activity = null;
        AppCtrl.instance = null;
        AppCtrl.overlayLayout = null;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (waitingForResult && requestCode == 113) {
            if (resultCode == Activity.RESULT_OK)
                activityResult = data;
            else
                activityResult = null;

            waitingForResult = false;
        }
    }

    public void onCreate() {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.requestWindowFeature(Window.FEATURE_PROGRESS);

        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                      WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        gestureDetector = new GestureDetector(activity, new GestureHandler(this));
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        DeviceProbe probe;
        platform = Platform.getInstance();

        probe = new DeviceProbe();
        if (!probe.getAppProperty("MIDlet-Vendor").equals("ExampleSoft"))
            throw new RuntimeException();

        glView = new GameSurfaceView();
        renderer = new GameRenderer();
        glView.setRenderer(renderer);

        // With Mobiroo the content view is set later in Application.onActivityResult
        if (!Application.mobirooReady) {
            activity.setContentView(glView);
            setupOverlay();
        }

        MenuState.lastMode = -1;
        Texts.loadFont("menu/font/f");

        GameConfig.load();

        // the online service picks its settings out of the configuration, under its own keys
        StringBuffer onlineParams = new StringBuffer();
        for (java.util.Enumeration e = GameConfig.getValues().keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (key instanceof String)
                onlineParams.append(key).append('=').append(GameConfig.getValues().get(key)).append('^');
        }
        OnlineService.init(new Credentials(), java.util.Locale.getDefault().getLanguage(), probe.getAppProperty("MIDlet-Name"),
                "" + GameConfig.getInt("GAMEID", 0), onlineParams.toString());

        MenuSetup.init();

        if (!MenuState.hasProfiles())
            Texts.language = 0;

        if (MenuState.noLanguageSaved())
            MenuState.detectLanguage();

        Texts.setLanguage(Texts.language);
        new TiltSensor().register();
        GameRenderer.frameRequested = true;
    }

    public void onDestroy() {
        releaseResources();
        System.exit(0);
    }

    public void onPause() {
        glView.onPause();

        GameTimer.pause();
        SoundController.muteAll();
    }

    public void onResume() {
        glView.onResume();
        SoundController.unmuteAll();
    }

    public void onStart() {
        started = true;
    }

}
