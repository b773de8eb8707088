package com.jalrorel.game.battleboats3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrorel.game.battleboats3d.menu.MenuScreen;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInGL;

/**
 * The host that Android is to the game, inside Robolectric: starts the launcher activity, follows the
 * activities the game starts and hands their results back, and on its own thread does what Android's GL
 * thread does (surface created, changed to 800x480, a frame after another) with the GL stand-in.
 */
public final class GameHost {
    public static final int FRAME_MS = 33;
    public final StandInGL gl = new StandInGL();
    public final List<Activity> stack = new ArrayList<Activity>();
    public final List<Intent> outside = new ArrayList<Intent>();
    public boolean exited;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    private final List<Activity> requesters = new ArrayList<Activity>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "GLThread");
            t.setDaemon(true);
            return t;
        }
    });
    public GLSurfaceView.Renderer renderer;

    /** System.exit ends the program: the host notes it instead of ending the JVM. */
    static final class ExitCalled extends SecurityException {
        ExitCalled() { super("System.exit"); }
    }

    /** Lets everything but an exit that the game's own code calls. */
    static final class ExitGuard extends SecurityManager {
        @Override public void checkPermission(Permission perm) { }
        @Override public void checkPermission(Permission perm, Object context) { }
        @Override public void checkExit(int status) {
            for (StackTraceElement e : new Throwable().getStackTrace())
                if (e.getClassName().startsWith("com.jalrorel.game.battleboats3d.") && !e.getClassName().startsWith(GameHost.class.getName()))
                    throw new ExitCalled();
        }
    }

    public static GameHost launch() {
        System.setSecurityManager(new ExitGuard());
        // the host's part of playing sounds: Robolectric's MediaPlayer plays a source it is told about
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        GameHost host = new GameHost();
        host.push(Robolectric.buildActivity(Application.class), null, -1);
        host.follow();
        if (AppCtrl.instance != null) {
            host.renderer = (GLSurfaceView.Renderer) host.field(AppCtrl.instance, "renderer");
            host.onGl(new Runnable() { public void run() {
                host.renderer.onSurfaceCreated(host.gl, null);
                host.renderer.onSurfaceChanged(host.gl, 800, 480);
            } });
        }
        return host;
    }

    /** launch(), then the store's gate passed as a test may: by its splash button's own listener. */
    public static GameHost launchPastGate() {
        GameHost host = launch();
        if (host.top() instanceof MobirooActivity) {
            new SplashListener((MobirooActivity) host.top()).onClick(null);
            host.follow();
        }
        return host;
    }

    /** Frames until the splash is over; its 3 s a picture are skipped through stateTime. */
    public void skipSplash() {
        frames(1);
        for (int i = 0; i < 500 && (MenuScreen.state == 2 || MenuScreen.state == 3); i++) {
            if (MenuScreen.state == 3) MenuScreen.stateTime = 0;
            frames(1);
        }
    }

    /** Frames until the menu's page slide and any scene switch are over: the menu reads keys only then. */
    public void settle() {
        for (int i = 0; i < 200 && (MenuScreen.nextState != -1 || MenuScreen.state == 2); i++) frames(1);
    }

    /** Each key in turn, on a settled menu. */
    public void keys(String... names) {
        for (String k : names) {
            settle();
            key(k);
        }
        settle();
    }

    private Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void push(ActivityController<?> c, Activity requester, int requestCode) {
        controllers.add(c);
        stack.add((Activity) c.get());
        requesters.add(requester);
        requestCodes.add(requestCode);
        guard(new Runnable() { public void run() { c.setup(); } });
    }

    /** Runs r on the main thread; an exit from the program is noted. */
    private void guard(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            if (!isExit(e)) throw e;
            exited = true;
        }
    }

    private static boolean isExit(Throwable e) {
        for (; e != null; e = e.getCause())
            if (e instanceof ExitCalled) return true;
        return false;
    }

    /** Runs r on the GL thread while the main looper goes on. */
    public void onGl(Runnable r) {
        Future<?> f = glThread.submit(r);
        while (!f.isDone()) {
            guard(new Runnable() { public void run() { shadowOf(Looper.getMainLooper()).idle(); } });
            Thread.yield();
        }
        try {
            f.get();
        } catch (Exception e) {
            if (!isExit(e)) throw new RuntimeException(e.getCause());
            exited = true;
        }
    }

    /** n frames, each FRAME_MS apart, of the looper's clock and of real time (the game times itself by both). */
    public void frames(int n) {
        for (int i = 0; i < n && !exited; i++) {
            long due = System.currentTimeMillis() + FRAME_MS;
            if (renderer != null && AppCtrl.glView != null)
                onGl(new Runnable() { public void run() { renderer.onDrawFrame(gl); } });
            guard(new Runnable() { public void run() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            } });
            follow();
            long left = due - System.currentTimeMillis();
            if (left > 0) try { Thread.sleep(left); } catch (InterruptedException e) { }
        }
    }

    /** Starts what the game asked for, and hands the results of finished activities back. */
    public void follow() {
        ShadowActivity.IntentForResult started;
        while (top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent next = started.intent;
            Activity requester = top();
            int code = started.requestCode;
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    push(Robolectric.buildActivity(cls, next), requester, code);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            } else {
                outside.add(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            final Activity a = stack.get(i);
            if (!a.isFinishing()) continue;
            final ActivityController<?> c = controllers.remove(i);
            stack.remove(i);
            final Activity requester = requesters.remove(i);
            final int code = requestCodes.remove(i);
            guard(new Runnable() { public void run() { c.pause().stop().destroy(); } });
            if (requester != null && code >= 0 && stack.contains(requester))
                guard(new Runnable() { public void run() {
                    shadowOf(requester).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                } });
            if (i == 0) exited = true;
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The window input goes to: a shown dialog, else the top activity's. */
    public View window() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing()) return dialogs.get(i).getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    private boolean glHasInput() {
        return top() instanceof Application && window() == top().getWindow().getDecorView() && AppCtrl.glView != null;
    }

    public void key(String name) {
        final int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        final long t = SystemClock.uptimeMillis();
        guard(new Runnable() { public void run() {
            KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0);
            KeyEvent up = new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, code, 0);
            if (glHasInput()) {
                if (!AppCtrl.glView.onKeyDown(code, down)) top().onKeyDown(code, down);
                frames(1);
                if (!exited && AppCtrl.glView != null && !AppCtrl.glView.onKeyUp(code, up) && top() != null) top().onKeyUp(code, up);
            } else {
                View w = window();
                if (w != null) {
                    w.dispatchKeyEvent(down);
                    w.dispatchKeyEvent(up);
                }
            }
        } });
        follow();
        frames(3);
    }

    public void tap(final int x, final int y) {
        final long t = SystemClock.uptimeMillis();
        guard(new Runnable() { public void run() {
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0);
            if (glHasInput()) {
                AppCtrl.glView.onTouchEvent(down);
                AppCtrl.glView.onTouchEvent(up);
            } else if (window() != null) {
                window().dispatchTouchEvent(down);
                window().dispatchTouchEvent(up);
            }
        } });
        follow();
        frames(3);
    }

    /** Clicks the view showing text in the top window (a list's row, or the view); false when there is none. */
    public boolean click(String text) {
        final View v = find(window(), text);
        if (v == null) return false;
        guard(new Runnable() { public void run() {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performClick();
            }
        } });
        follow();
        frames(3);
        return true;
    }

    public static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** One step: a key name, tap:x,y, click:text or wait:n. */
    public void step(String s) {
        if (s.startsWith("tap:")) {
            String[] xy = s.substring(4).split(",");
            tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
        } else if (s.startsWith("click:")) {
            if (!click(s.substring(6))) System.out.println("no view shows \"" + s.substring(6) + "\"");
        } else if (s.startsWith("wait:")) {
            frames(Integer.parseInt(s.substring(5).trim()));
        } else {
            key(s.trim());
        }
    }
}
