package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorel.game.battleboats3d.menu.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ContactsStandIn;
import standin.GameServer;

/**
 * The online account against the game-server stand-in: the sign-in form, achievements, scores, top ten, the contacts
 * button, and the rules under them. The service's blocking calls run on a thread of their own, as on the
 * GL thread, while this thread is the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineAccountTest {
    static GameServer server;
    static final ExecutorService glThread = Executors.newSingleThreadExecutor();
    Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** A setting of the service, under its own key name as the class holds it. */
    public static String key(String field) throws Exception {
        Field f = OnlineService.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(null);
    }

    static String settings(String usersUrl, String extra) throws Exception {
        return key("usersUrlKey") + "=" + usersUrl + "^" + key("sessUrlKey") + "=" + server.sessionUrl() + "^"
                + key("onKey") + "=1^" + key("achKey") + "=1^" + key("scrKey") + "=1^" + key("edpassKey") + "=1^"
                + key("getKey") + "=0^" + extra;
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppCtrl.activity = activity;
        new AppCtrl(activity);
        AppCtrl.started = true;
        OnlineService.init(new Credentials(), "en", "Boats 3D", "77", settings(server.usersUrl(), key("hiddKey") + "=1"));
    }

    void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(5);
        }
    }

    <T> T result(final Future<T> f) throws Exception {
        idleUntil(new Callable<Boolean>() { public Boolean call() { return f.isDone(); } });
        shadowOf(Looper.getMainLooper()).idle();
        try {
            return f.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    <T> T onGl(Callable<T> c) throws Exception {
        return result(glThread.submit(c));
    }

    Future<Boolean> signIn(final OnlineService online) {
        return glThread.submit(new Callable<Boolean>() { public Boolean call() throws Exception { return online.signIn(); } });
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The shown form (the dialog with a Cancel button), waiting for it. */
    View form() throws Exception {
        final View[] found = new View[1];
        idleUntil(new Callable<Boolean>() { public Boolean call() {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && find(d.getWindow().getDecorView(), "Cancel") != null) found[0] = d.getWindow().getDecorView();
            return found[0] != null;
        } });
        return found[0];
    }

    /** The editor under the label (beside the contacts button for a phone field). */
    public static EditText field(View form, String label) {
        View l = find(form, label);
        if (l == null) return null;
        View control = ((ViewGroup) l.getParent()).getChildAt(1);
        return (EditText) (control instanceof EditText ? control : ((ViewGroup) control).getChildAt(0));
    }

    void submit(View form, String... labelsAndTexts) {
        for (int i = 0; i < labelsAndTexts.length; i += 2)
            field(form, labelsAndTexts[i]).setText(labelsAndTexts[i + 1]);
        find(form, "OK").performClick();
    }

    static GameServer.Account account(String login, String password) {
        GameServer.Account a = new GameServer.Account();
        a.login = login;
        a.password = password;
        a.id = login.hashCode() & 0xFFFF;
        server.accounts.put(login, a);
        return a;
    }

    /** Signs in to an existing account through the form, the new-account box unticked. */
    void signInAs(OnlineService online, String login, String password) throws Exception {
        Future<Boolean> f = signIn(online);
        View form = form();
        ((CheckBox) find(form, "Register a new account")).performClick();
        assertNull(field(form, "Confirm password*"));
        submit(form, "Login*", login, "Password*", password);
        assertTrue(result(f));
    }

    @Test
    public void registersThroughTheFormAndTheProfileKeepsTheAccount() throws Exception {
        Session.createPlayer("ANN");
        Future<Boolean> f = signIn(Session.current.online);
        View form = form();
        assertTrue(((CheckBox) find(form, "Register a new account")).isChecked());
        submit(form, "Login*", "ann", "Password*", "pw 1", "Confirm password*", "pw 1", "E-mail", "ann@x.org", "Phone", "+44&1");
        assertTrue(result(f));
        GameServer.Account a = server.accounts.get("ann");
        assertEquals("pw 1", a.password);
        assertEquals("ann@x.org", a.email);
        assertEquals("+44&1", a.phone);
        assertArrayEquals(new byte[21], Session.current.online.getAchievements(false));

        OnlineService before = Session.current.online;
        Session.save();
        // the stored credentials hold no plain password
        byte[] stored = new byte[4096];
        int n = activity.openFileInput(Session.STORE).read(stored);
        assertFalse(new String(stored, 0, n, "ISO-8859-1").contains("pw 1"));
        Session.load();
        assertTrue(Session.current.online != before);
        assertTrue(Session.current.online.isAuthorized());
        // the reloaded account signs in with its stored credentials
        a.achievements[4] = 1;
        assertEquals(1, onGl(new Callable<byte[]>() {
            public byte[] call() throws Exception { return Session.current.online.getAchievements(true); } })[4]);
    }

    @Test
    public void theFormStaysOpenUntilItsFieldsAreRightOrItIsCancelled() throws Exception {
        OnlineService online = new OnlineService();
        int sent = server.requests.size();
        Future<Boolean> f = signIn(online);
        View form = form();
        submit(form, "Login*", "", "Password*", "x");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertFalse(f.isDone());
        submit(form, "Login*", "dan", "Password*", "x", "Confirm password*", "y");
        Thread.sleep(100);
        assertFalse(f.isDone());
        find(form, "Cancel").performClick();
        assertFalse(result(f));
        assertFalse(online.isAuthorized());
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void errorCodesBecomeTextsOrTheirNumber() throws Exception {
        account("bob", "right");
        try {
            signInAs(new OnlineService(), "bob", "wrong");
            fail();
        } catch (OnlineService e) {
            assertEquals("Wrong login or password", e.getMessage());
        }
        account("eve", "1");
        Future<Boolean> f = signIn(new OnlineService());
        submit(form(), "Login*", "eve", "Password*", "1", "Confirm password*", "1");
        try {
            result(f);
            fail();
        } catch (OnlineService e) {
            assertEquals("2", e.getMessage());
        }
        GameServer closed = new GameServer();
        closed.stop();
        OnlineService.init(new Credentials(), "en", "Boats 3D", "77", settings(closed.usersUrl(), ""));
        try {
            onGl(new Callable<int[]>() {
                public int[] call() throws Exception { return new OnlineService().submitScore("survival", 5); } });
            fail();
        } catch (OnlineService e) {
            assertEquals("No reply from the server", e.getMessage());
        }
    }

    @Test
    public void anExpiredSessionIsAskedForAgainAtTheSameAddressInGetMode() throws Exception {
        OnlineService.init(new Credentials(), "en", "Boats 3D", "77",
                settings(server.usersUrl(), key("hiddKey") + "=1^" + key("getKey") + "=1"));
        account("gus", "pw");
        final OnlineService online = new OnlineService();
        signInAs(online, "gus", "pw");
        server.sessions.clear();
        onGl(new Callable<byte[]>() { public byte[] call() throws Exception { return online.getAchievements(true); } });
        GameServer.Request retried = server.last();
        assertEquals("GET", retried.method);
        assertEquals("achievements", retried.params.get("action"));
        assertEquals(retried.query.indexOf("action="), retried.query.lastIndexOf("action="));
    }

    @Test
    public void submitsTheScoreAndAnswersTheRank() throws Exception {
        Session.createPlayer("SAM");
        final OnlineService online = Session.current.online;
        int[] rank = onGl(new Callable<int[]>() {
            public int[] call() throws Exception { return online.submitScore("survival", 40); } });
        GameServer.Score line = server.tables.get("survival").get(rank[1] - 1);
        assertEquals("SAM", line.name);
        assertEquals(rank[0], line.id);
        assertEquals(40, line.score);
        // the kept record id makes the next score update the same line
        int lines = server.tables.get("survival").size();
        onGl(new Callable<int[]>() {
            public int[] call() throws Exception { return online.submitScore("survival", 90); } });
        assertEquals(lines, server.tables.get("survival").size());
        assertEquals(90, line.score);
    }

    @Test
    public void topTenMarksTheOwnLineOrOpensTheWebPage() throws Exception {
        List<GameServer.Score> table = new ArrayList<GameServer.Score>();
        for (int i = 0; i < 12; i++) {
            GameServer.Score s = new GameServer.Score();
            s.id = 1000 + i;
            s.name = "P" + i;
            s.score = 5000 - i;
            table.add(s);
        }
        server.tables.put("top", table);
        final OnlineService online = new OnlineService();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeBoolean(false);
        out.writeUTF("");
        out.writeUTF("");
        out.writeInt(1);
        out.writeInt(1003);
        online.load(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
        String[][] top = onGl(new Callable<String[][]>() {
            public String[][] call() throws Exception { return online.getScores("top", 0, 10, 0, 0); } });
        assertEquals(10, top.length);
        assertEquals("4", top[3][0]);
        assertEquals("P3", top[3][1]);
        assertTrue(top[3][3].length() > 0);
        assertEquals("", top[4][3]);

        OnlineService.init(new Credentials(), "en", "Boats 3D", "77", settings(server.usersUrl(),
                key("scrUrlKey") + "=" + server.usersUrl() + "/top?u=[L]"));
        assertTrue(OnlineService.hasFlag(512L));
        Credentials.apply(online.buildGlobalScoresUrl("survival", 0, 10, 0, 0));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(server.usersUrl() + "/top?game_id=77&top_offset=0&top_count=10"));
    }

    @Test
    public void thePhoneFieldsContactsButtonFillsInTheNumber() throws Exception {
        Robolectric.setupContentProvider(ContactsStandIn.class, "contacts");
        android.net.Uri picked = ContactsStandIn.add("+3912345");
        Future<Boolean> f = signIn(new OnlineService());
        View form = form();
        find(form, " . . . ").performClick();
        idleUntil(new Callable<Boolean>() { public Boolean call() {
            return shadowOf(activity).peekNextStartedActivityForResult() != null; } });
        assertEquals(113, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        AppCtrl.instance.onActivityResult(113, Activity.RESULT_OK, new Intent().setData(picked));
        final EditText phone = field(form, "Phone");
        idleUntil(new Callable<Boolean>() { public Boolean call() { return phone.getText().length() > 0; } });
        assertEquals("+3912345", phone.getText().toString());
        find(form, "Cancel").performClick();
        assertFalse(result(f));
    }
}
