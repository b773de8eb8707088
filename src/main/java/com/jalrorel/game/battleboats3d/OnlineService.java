/*
 * Client side of the game's online account, achievement and leaderboard service. init merges a
 * parameter string and a blob stored by the platform into one settings table, and applyConfig
 * copies URLs, GET or POST, and a bitmask of features out of it. Each instance holds one player's
 * login and record id. signIn takes configured credentials or shows a blocking dialog, then
 * registers or authenticates. Later calls go through requestWithRetry, sendRequest and
 * httpRequest, and every reply starts with an int status; all instances share a static cache
 * filled from the cookie string that ends each reply. The class is its own exception: setError
 * stores a localized message and throws the instance for any non-zero status.
 */
package com.jalrorel.game.battleboats3d;

import android.os.SystemClock;

import com.jalrorel.game.battleboats3d.menu.GameConfig;
import com.jalrorel.game.battleboats3d.menu.GameProgress;
import com.jalrorel.game.battleboats3d.menu.Localization;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.menu.profile.PlayerProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class OnlineService extends Exception {
    /**
     * Feature bitmask set by applyConfig through setFlag and read with hasFlag. Bit 1 follows the
     * ach key, 2 scr, 4 ugcd, 8 ugcu, 16 whether sms is present, 32 olcrd, 64 edpass, 128 a
     * profile URL, 256 a data URL, 512 hidd not being "1", and 1024 info.
     */
    private static long flags;
    /**
     * Key XORed into each byte of the credential strings that save writes and load reads back.
     */
    private static int xorKey;
    /**
     * Prefix shared by every settings key built in the static block; keyPrefix holds the same
     * bytes as a String.
     */
    private static final byte[] keyPrefixBytes;
    private static final String keyPrefix;
    private static final String lKey;
    private static final String pKey;
    private static final String ugcUrlKey;
    private static final String usersUrlKey;
    private static final String sessUrlKey;
    private static final String prfKey;
    private static final String dKey;
    private static final String scrUrlKey;
    private static final String sysKey;
    private static final String infoKey;
    private static final String edpassKey;
    private static final String achKey;
    private static final String scrKey;
    private static final String ugcdKey;
    private static final String ugcuKey;
    private static final String smsKey;
    private static final String olcrdKey;
    private static final String hiddKey;
    private static final String getKey;
    private static final String onKey;
    /**
     * Keys of shared cache entries. A reply's cookie string may overwrite any of them, and cur_ach
     * maps to a byte[] rather than a String.
     */
    private static String accountKey;
    private static String curAchKey;
    private static String curEmailKey;
    private static String curPhoneKey;
    private static String sessKey;
    private static String sessTimeKey;
    /**
     * URLs copied from settings by applyConfig; nullIfEmpty turns empty values into null, so later
     * code only tests for null.
     */
    private static String baseUrl;
    private static String sessionUrl;
    private static String profileUrl;
    private static String dataUrl;
    private static String scoresUrl;
    private static String systemName;
    /**
     * True only when settings supplied both a non-empty login and password, in which case signIn
     * skips the dialog.
     */
    private static boolean hasCredentials;
    /**
     * Either "GET" or "POST". applyConfig changes it only when a users URL is configured;
     * otherwise the default from the static block stays.
     */
    private static String httpMethod;
    private static boolean online;
    /**
     * Process-wide store shared by all instances: the session and its timestamp, the account id,
     * achievement bytes, the e-mail and phone awaiting registration, and any pairs that arrive in
     * reply cookies.
     */
    private static final Hashtable cache;
    /**
     * Login and password taken from settings; they start as two empty strings and are only
     * replaced by settings values.
     */
    private static final String[] savedCredentials;
    private static Credentials platform;
    private static String language;
    private static String appName;
    private static String gameId;
    /**
     * Sent as uid with most requests; seeded from the clock in the static block and replaced by
     * load.
     */
    private static int userId;
    /**
     * Dialog fields sit in static slots so commandAction and itemStateChanged can reach them;
     * authenticate creates them all and nulls them all before it returns.
     */
    private static TextInputField loginField;
    private static TextInputField passwordField;
    private static TextInputField confirmField;
    private static TextInputField emailField;
    private static TextInputField phoneField;
    private static String hexDigits;
    /**
     * Maps each byte value 0 to 255 to its "%XX" form for urlEncode.
     */
    private static String[] percentTable;
    /**
     * Two slots: index 0 is the login and index 1 the password. They are filled by the dialog, the
     * settings or load.
     */
    private final String[] credentials;
    /**
     * Set only after a zero status from register or loadAchievements, or restored by load; it
     * decides whether score calls use session authentication.
     */
    private boolean authorized;
    /**
     * Leaderboard record id. It is taken from the first number of a submitScore reply when
     * positive, persisted by save, and sent with score queries when positive.
     */
    private int recordId;
    private String errorMessage;
    private int errorCode;
    /**
     * Guards sendRequest so a reply whose status means an expired session triggers at most one
     * repeat.
     */
    private boolean retrying;
    /**
     * 0 while the dialog waits, 1 after an accepted submit, 2 after cancel. commandAction writes
     * it while authenticate polls it, and volatile lets the polling loop see the write.
     */
    private volatile int loginState;
    private ComponentGroup form;
    private ValueKey keepCheckBox;
    private AssetLoader submitCommand;
    private AssetLoader cancelCommand;
    /**
     * 1 builds the login and password form, 2 a form with the login and an e-mail field only.
     */
    private volatile int mode;
    /**
     * Tracks the dialog checkbox. While true, the dialog requires a password that matches its
     * confirmation, and signIn registers a new account instead of logging in.
     */
    private boolean keepLogin;
    /**
     * Nesting count of requestWithRetry calls, so only the outermost call ends the loading screen.
     */
    private int requestDepth;

    /**
     * Starts unauthorized in mode 1 with empty credentials; no network or UI work happens until
     * signIn or a request method is called.
     */
    public OnlineService() {
        this.credentials = new String[]{"", ""};
        this.authorized = false;
        this.recordId = 0;
        this.errorMessage = null;
        this.errorCode = 0;
        this.retrying = false;
        this.loginState = 0;
        this.form = null;
        this.keepCheckBox = null;
        this.submitCommand = null;
        this.cancelCommand = null;
        this.mode = 1;
        this.keepLogin = false;
        this.requestDepth = 0;
    }

    /**
     * Reads a cached hex string, XORs its bytes with AssetLoader.cipherKey and decodes them as
     * modified UTF-8. A missing key or malformed data yields null, because every failure is
     * caught.
     */
    public static String readCachedValue(String str) {
        String decodeUtf;
        try {
            decodeUtf = decodeUtf(hexToBytes(getCached(str), AssetLoader.cipherKey, false), false);
        } catch (Exception ex) {
            decodeUtf = null;
        }
        return decodeUtf;
    }

    /**
     * Replaces every occurrence of target, rescanning from the start after each substitution;
     * ("a.b.c", ".", "-") gives "a-b-c". A null source gives null, an empty target returns the
     * source unchanged, and a null replacement deletes the matches.
     */
    public static String replaceAll(final String source, final String target, String replacement) {
        String result = null;
        if (source == null) {
            result = null;
        } else if (target == null || target.length() == 0) {
            result = source;
        } else {
            if (replacement == null) {
                replacement = "";
            }
            String text = source;
            try {
                int index;
                while ((index = text.indexOf(target)) >= 0) {
                    text = text.substring(0, index) + replacement + text.substring(index + target.length());
                }
                result = text;
            } catch (Exception ex) {
                result = text;
            }
        }
        return result;
    }

    /**
     * XORs each byte with n and writes two uppercase hex digits per byte; byte 0x61 with n 0xAB
     * gives 0xCA, written "CA". Null input gives null.
     */
    private static String hexEncodeXor(final byte[] array, final int n) {
        String string = null;
        if (array == null) {
            string = null;
        } else {
            final StringBuffer sb = new StringBuffer(array.length * 2);
            for (int i = 0; i < array.length; ++i) {
                final byte b = (byte) (array[i] ^ n);
                sb.append(OnlineService.hexDigits.charAt((b & 0xF0) >> 4)).append(OnlineService.hexDigits.charAt(b & 0xF));
            }
            string = sb.toString();
        }
        return string;
    }

    /**
     * Decodes modified UTF-8 bytes. When b is false the bytes lack readUTF's length header, so a
     * two-byte big-endian length is put in front first: three bytes get 0x00 0x03. Null input
     * gives "", and a decode error gives null.
     */
    public static final String decodeUtf(byte[] array, final boolean b) {
        String s = "";
        if (array == null) {
            s = "";
        } else {
            if (!b) {
                final int n = array.length;
                final byte[] array2 = new byte[array.length + 2];
                array2[0] = (byte) ((n >> 8) & 0xFF);
                array2[1] = (byte) (n & 0xFF);
                System.arraycopy(array, 0, array2, 2, array.length);
                array = array2;
            }
            s = null;
            try {
                s = new DataInputStream(new ByteArrayInputStream(array)).readUTF();
            } catch (IOException ex) {
                s = null;
            }
        }
        return s;
    }

    /**
     * Stores the status and throws this instance for any non-zero value; zero only clears the
     * message. -1 (no usable reply) is shown as 0, and 14 clears the menu state and is shown as 1.
     * Codes 1, 3 and 12 drop the cached session so the next authenticated call fetches a new one.
     * Without localized text, the number itself becomes the message.
     */
    private void setError(final int errorCode) throws OnlineService {
        this.errorMessage = null;
        this.errorCode = errorCode;
        if (errorCode != 0) {
            int shown = errorCode;
            if (errorCode == -1) {
                shown = 0;
            }
            int code;
            if ((code = shown) == 14) {
                clearMenuState();
                code = 1;
            }
            if (code == 3 || code == 12 || code == 1 || code == -1) {
                OnlineService.cache.remove(OnlineService.sessKey);
            }
            if ((this.errorMessage = errorText(code)) == null || this.errorMessage.length() < 1) {
                this.errorMessage = String.valueOf(code);
            }
            throw this;
        }
    }

    /**
     * Sets or clears the given bits: setFlag(4, true) turns flags 1 into 5, and setFlag(1, false)
     * then leaves 4.
     */
    private static final void setFlag(final long flag, final boolean on) {
        if (on) {
            OnlineService.flags |= flag;
        } else {
            OnlineService.flags &= ~flag;
        }
    }

    /**
     * Stores the identity values, then builds settings in a fixed order: first the parameter
     * string, then the platform blob, whose entries overwrite parameters with the same key.
     * applyConfig then reads the merged table. The table is cleared afterwards, so only what
     * applyConfig copied survives.
     */
    public static final void init(final Credentials platform, final String language, final String appName, final String gameId, final String params) {
        OnlineService.platform = platform;
        OnlineService.language = language;
        OnlineService.appName = appName;
        OnlineService.gameId = gameId;
        final Hashtable settings = new Hashtable<String, String>();
        parseParams(params, settings);
        loadServerConfig(settings);
        applyConfig(settings);
        settings.clear();
    }

    /**
     * Encodes s as modified UTF-8 without its length header, XORs it with xorKey, hex-encodes it
     * and writes the hex text with writeUTF. For example "ab" becomes 61 62, then CA C9, then
     * "CAC9"; readSecureUtf reverses this.
     */
    private static void writeSecureUtf(final DataOutputStream dataOutputStream, final String s) throws IOException {
        dataOutputStream.writeUTF(hexEncodeXor(toUtfBytes(s, false), OnlineService.xorKey));
    }

    private static void closeQuietly(final InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Parses "key=value" entries separated by '^'. Everything after the first '=' is kept, so
     * "a=1^b=x=y" yields a to "1" and b to "x=y". Entries without '=' or with an empty side are
     * dropped, and any exception is printed and ignored.
     */
    private static final void parseParams(final String params, final Hashtable settings) {
        try {
            final String[] entries = split(params, '^');
            if (entries != null) {
                for (int i = 0; i < entries.length; ++i) {
                    final int equals = entries[i].indexOf('=');
                    if (equals > -1) {
                        final String key = entries[i].substring(0, equals);
                        final String value = entries[i].substring(equals + 1, entries[i].length());
                        if (key.length() > 0 && value.length() > 0) {
                            settings.put(key, value);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches a stored string from the platform under the prefix plus one more byte, undoes its
     * XOR chain with decodeXorBytes, then reads alternating key and value strings. Pairs read
     * before the stream ends are kept. A missing value, a null platform or bad data leaves the
     * table unchanged.
     */
    private static final void loadServerConfig(final Hashtable hashtable) {
        try {
            final String a = OnlineService.platform.getValue(new String(OnlineService.keyPrefixBytes) + new String(new byte[]{80}));
            if (a != null) {
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(decodeXorBytes(a)));
                // Reads key/value pairs until the end of the stream.
                try {
                    while (true) {
                        hashtable.put(dataInputStream.readUTF(), dataInputStream.readUTF());
                    }
                } catch (Exception ex) {
                    closeQuietly((InputStream)dataInputStream);
                }
            }
        } catch (Exception ex2) {
        }
    }

    /**
     * Shows the dialog and blocks: it polls loginState every 20 ms until commandAction records
     * submit or cancel. On submit it copies the login, and in mode 1 the password, into
     * credentials and returns true; on cancel it returns false and leaves the credentials as they
     * were. For an unauthorized player in mode 1, the confirmation, e-mail and phone fields are
     * created here but attached by itemStateChanged.
     */
    private boolean authenticate(final byte mode) {
        String title = null;
        this.loginState = 0;
        this.mode = mode;
        if (this.mode == 1) {
            // An authorized player gets title text 0, anyone else text 1.
            title = getText(this.isAuthorized() ? 0 : 1);
        }
        else if (this.mode == 2) {
            title = getText(9);
        }
        this.form = new ComponentGroup(title);
        OnlineService.loginField = new TextInputField(getText(4) + "*", this.credentials[0], 25, 0xC0000 | (this.isAuthorized() ? 0x20000 : 0));
        OnlineService.loginField.setInputType(2049);
        this.form.addComponent(OnlineService.loginField);
        if (this.mode == 1) {
            (OnlineService.passwordField = new TextInputField(getText(5) + "*", this.credentials[1], 25, 0xD0000)).setInputType(2049);
            this.form.addComponent(OnlineService.passwordField);
            if (!this.isAuthorized()) {
                (this.keepCheckBox = new ValueKey(null, 2, new String[] { getText(8) }, null)).setInputType(2049);
                this.keepCheckBox.setChecked(0, true);
                this.form.addComponent(this.keepCheckBox);
                (OnlineService.confirmField = new TextInputField(getText(6) + "*", "", 25, 0xD0000)).setInputType(2049);
                (OnlineService.emailField = new TextInputField(getText(7), "", 25, 0xC0001)).setInputType(2049);
                (OnlineService.phoneField = new TextInputField(getText(10), "", 12, 0xC0003)).setInputType(2049);
            }
        }
        else {
            (OnlineService.emailField = new TextInputField(getText(7), "", 25, 0xC0001)).setInputType(2049);
            this.form.addComponent(OnlineService.emailField);
        }
        this.submitCommand = new AssetLoader(getText(2), 4, 1);
        this.cancelCommand = new AssetLoader(getText(3), 3, 2);
        this.form.addCommand(this.submitCommand);
        this.form.addCommand(this.cancelCommand);
        this.form.setCommandListener(this);
        this.form.setListener(this);
        // keepLogin is cleared and then recomputed from the checkbox, which starts checked; this
        // attaches the registration fields before the dialog opens.
        this.keepLogin = false;
        this.itemStateChanged(this.keepCheckBox);
        Thread.yield();
        this.form.showDialog();
        while (this.loginState == 0) {
            SystemClock.sleep(20L);
        }
        this.form.dismiss();
        boolean accepted = false;
        if (this.loginState == 1) {
            this.credentials[0] = OnlineService.loginField.getText();
            if (mode == 1) {
                this.credentials[1] = OnlineService.passwordField.getText();
                // E-mail and phone reach the shared cache only when registering, and register
                // reads them from there.
                if (this.keepLogin) {
                    OnlineService.cache.put(OnlineService.curEmailKey, OnlineService.emailField.getText());
                    OnlineService.cache.put(OnlineService.curPhoneKey, OnlineService.phoneField.getText());
                }
            }
            accepted = true;
        }
        // Every dialog reference is dropped, so the next call builds fresh components.
        this.form = null;
        this.keepCheckBox = null;
        OnlineService.phoneField = null;
        OnlineService.emailField = null;
        OnlineService.confirmField = null;
        OnlineService.passwordField = null;
        OnlineService.loginField = null;
        this.cancelCommand = null;
        this.submitCommand = null;
        AssetManager.refresh();
        return accepted;
    }

    /**
     * True when any bit of flag is set; hasFlag(512) is true after applyConfig found hidd not
     * equal to "1".
     */
    public static final boolean hasFlag(final long flag) {
        return (OnlineService.flags & flag) != 0x0L;
    }

    /**
     * Decodes a hex string, XOR-ing each byte with the key; optionally prefixes the
     * two-byte length expected by readUTF.
     */
    public static byte[] hexToBytes(final String s, final int n, final boolean b) {
        // Each pair of characters yields one byte, so s must have even length; an odd length makes
        // the last charAt(n3 + 1) throw. For example "CAC9" with n 0xAB and b true gives 00 02 61
        // 62.
        final int length = s.length() >> 1;
        int n2 = 0;
        if (b) {
            n2 = 2;
        }
        final byte[] array = new byte[length + n2];
        if (b) {
            array[0] = (byte) ((length & 0xFF00) >> 8);
            array[1] = (byte) (length & 0xFF);
        }
        int n3 = 0;
        int n4 = n2;
        while (n3 < s.length()) {
            array[n4] = (byte) ((hexDigitValue(s.charAt(n3)) << 4 & 0xF0 | hexDigitValue(s.charAt(n3 + 1)) & 0xF) ^ n);
            n3 += 2;
            ++n4;
        }
        return array;
    }

    /**
     * Shows the loading screen, pauses 300 ms and hands the call to sendRequest; it makes no
     * repeat itself. sendRequest can re-enter here to fetch a session, and requestDepth keeps the
     * loading screen up until the outermost call finishes, whether it returns or throws.
     */
    private byte[] requestWithRetry(final String url, final String action, final String extra, final int authMode) throws Exception {
        try {
            ++this.requestDepth;
            MenuScreen.showLoadingScreen(true);
            SystemClock.sleep(300L);
            return this.sendRequest(url, action, extra, authMode);
        }
        finally {
            --this.requestDepth;
            if (this.requestDepth <= 0) {
                SystemClock.sleep(100L);
                MenuScreen.finishTransition();
            }
        }
    }

    /**
     * Opens a read/write connection, writes the body if there is one, and returns the reply only
     * for HTTP 200. Any other status, or a length of zero, returns null, which callers treat as
     * status -1. Known lengths are read in chunks of at most 8192 bytes, and a stream that ends
     * early throws EOFException. Exceptions are printed and rethrown, and the stream and
     * connection are closed either way.
     */
    private static byte[] httpRequest(final String url, final String method, final byte[] body) throws Exception {
        byte[] reply = null;
        DataChannel dataChannel = null;
        DataInputStream dataInputStream = null;
        try {
            dataChannel = (DataChannel)HttpConnector.open(url, HttpConnector.READ_WRITE);
            dataChannel.setRequestMethod(method);
            if (method == "POST") {
                dataChannel.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            }
            dataChannel.setRequestProperty("Connection", "close");
            if (body != null) {
                final DataOutputStream openOutput = dataChannel.openOutput();
                openOutput.write(body);
                openOutput.close();
            }
            if (dataChannel.getResponseCode() == 200) {
                final int length = (int)dataChannel.getLength();
                dataInputStream = dataChannel.openInput();
                if (length < 0) {
                    // Unknown length: read until the end of the stream.
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    while (true) {
                        final int read = dataInputStream.read();
                        if (read < 0) {
                            break;
                        }
                        dataOutputStream.write(read);
                    }
                    reply = byteArrayOutputStream.toByteArray();
                }
                else if (length > 0) {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.min(length, 8192));
                    final byte[] buffer = new byte[Math.min(length, 8192)];
                    int remaining = length;
                    while (remaining > 0) {
                        final int read = dataInputStream.read(buffer, 0, Math.min(remaining, buffer.length));
                        if (read < 0) {
                            throw new EOFException();
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                        remaining -= read;
                    }
                    reply = byteArrayOutputStream.toByteArray();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            if (dataInputStream != null) {
                dataInputStream.close();
            }
            if (dataChannel != null) {
                dataChannel.close();
            }
        }
        return reply;
    }

    /**
     * Encodes text with writeUTF. With withLength false the two-byte header is stripped, so "ab"
     * gives 61 62 instead of 00 02 61 62. Null is treated as "".
     */
    private static byte[] toUtfBytes(String text, final boolean withLength) {
        if (text == null) {
            text = "";
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bytes = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeUTF(text);
            bytes = byteArrayOutputStream.toByteArray();
            dataOutputStream.close();
            byteArrayOutputStream.close();
        }
        catch (IOException ex) {}
        if (!withLength) {
            final byte[] chars = new byte[bytes.length - 2];
            System.arraycopy(bytes, 2, chars, 0, chars.length);
            bytes = chars;
        }
        return bytes;
    }

    /**
     * Stands where a hidden string would be decoded: a string passes through, anything else is
     * left undecoded (null).
     */
    public static String toUtfBytes(final Object value, final boolean b) {
        return (value instanceof String) ? (String) value : null;
    }

    public static final String decodeUtf(final String s) {
        return s;
    }

    /**
     * Splits at every separator and keeps empty pieces: it counts separators, then peels pieces
     * off the end with lastIndexOf. "a^b^^c" gives ["a","b","","c"], and "" gives [""].
     */
    public static final String[] split(final String text, final char separator) {
        int count = 1;
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == separator) {
                ++count;
            }
        }
        final String[] parts = new String[count];
        String rest = text;
        while (--count > 0) {
            parts[count] = rest.substring(rest.lastIndexOf(separator) + 1);
            rest = rest.substring(0, rest.lastIndexOf(separator));
        }
        parts[0] = rest;
        return parts;
    }

    /**
     * Returns the cached account id as an int. When flag 512 is set and a refresh is asked for or
     * no id is cached, loadAchievements runs first, and its reply cookies may carry the account
     * entry. A missing or non-numeric value becomes 0, and that 0 is written back to the cache.
     * Errors from loadAchievements propagate as a thrown OnlineService.
     */
    private int getAccountId(final boolean refresh) throws OnlineService {
        int accountId = 0;
        if (hasFlag(512L) && (refresh || getCached(OnlineService.accountKey) == null)) {
            this.loadAchievements();
        }
        final String value = getCached(OnlineService.accountKey);
        try {
            accountId = Integer.parseInt(value);
        }
        catch (Exception ex) {
        }
        OnlineService.cache.put(OnlineService.accountKey, "" + accountId);
        return accountId;
    }

    /**
     * Looks up localized text under "YC-E-" plus the code; negative codes use the entry for 0.
     */
    private static final String errorText(final int code) {
        return Localization.get("YC-E-" + ((code < 0) ? 0 : code));
    }

    /**
     * Reverses writeSecureUtf. readUTF gives the hex text, hexToBytes removes the XOR and adds a
     * length header, and a second readUTF decodes the original string.
     */
    private static String readSecureUtf(final DataInputStream dataInputStream) throws IOException {
        return new DataInputStream(new ByteArrayInputStream(hexToBytes(dataInputStream.readUTF(), OnlineService.xorKey, true))).readUTF();
    }

    private static final String nullIfEmpty(final String value) {
        String result;
        if (value != null && value.length() == 0) {
            result = null;
        }
        else {
            result = value;
        }
        return result;
    }

    /**
     * Copies the URLs from settings; everything else applies only when the users URL has at least
     * two characters. In that case GET is chosen when get is "1", else POST. Feature flags and
     * configured credentials apply only when on is "1", while flag 2 and the system name apply
     * whenever the users URL exists. With no users URL the service stays offline and httpMethod
     * keeps its default.
     */
    private static final void applyConfig(final Hashtable hashtable) {
        nullIfEmpty((String) hashtable.get(OnlineService.ugcUrlKey));
        OnlineService.baseUrl = nullIfEmpty((String) hashtable.get(OnlineService.usersUrlKey));
        OnlineService.sessionUrl = nullIfEmpty((String) hashtable.get(OnlineService.sessUrlKey));
        OnlineService.profileUrl = nullIfEmpty((String) hashtable.get(OnlineService.prfKey));
        OnlineService.dataUrl = nullIfEmpty((String) hashtable.get(OnlineService.dKey));
        OnlineService.scoresUrl = nullIfEmpty((String) hashtable.get(OnlineService.scrUrlKey));
        if (OnlineService.baseUrl != null && OnlineService.baseUrl.length() > 1) {
            OnlineService.httpMethod = (("1".equals(hashtable.get(OnlineService.getKey))) ? "GET" : "POST");
            if (OnlineService.online = "1".equals(hashtable.get(OnlineService.onKey))) {
                setFlag(1L, "1".equals(hashtable.get(OnlineService.achKey)));
                setFlag(4L, "1".equals(hashtable.get(OnlineService.ugcdKey)));
                setFlag(8L, "1".equals(hashtable.get(OnlineService.ugcuKey)));
                setFlag(16L, hashtable.get(OnlineService.smsKey) != null);
                setFlag(32L, "1".equals(hashtable.get(OnlineService.olcrdKey)));
                setFlag(128L, OnlineService.profileUrl != null);
                setFlag(256L, OnlineService.dataUrl != null);
                setFlag(512L, !"1".equals(hashtable.get(OnlineService.hiddKey)));
                setFlag(1024L, "1".equals(hashtable.get(OnlineService.infoKey)));
                setFlag(64L, "1".equals(hashtable.get(OnlineService.edpassKey)));
                if (hashtable.get(OnlineService.lKey) != null) {
                    OnlineService.savedCredentials[0] = (String)hashtable.get(OnlineService.lKey);
                }
                if (hashtable.get(OnlineService.pKey) != null) {
                    OnlineService.savedCredentials[1] = (String)hashtable.get(OnlineService.pKey);
                }
                // hasCredentials turns true only when both slots are non-empty after the optional
                // overrides.
                if (OnlineService.savedCredentials[0].length() > 0 && OnlineService.savedCredentials[1].length() > 0) {
                    OnlineService.hasCredentials = true;
                }
            }
            setFlag(2L, "1".equals(hashtable.get(OnlineService.scrKey)));
            OnlineService.systemName = nullIfEmpty((String) hashtable.get(OnlineService.sysKey));
        }
    }

    public static final boolean isOnline() {
        return OnlineService.online;
    }

    /**
     * Builds the query for url and sends it. authMode 0 sends the URL-encoded password, 1 a
     * session hash (throwing when no session can be obtained), and 2 no password. Requests to the
     * session URL carry only login, action, system and extra. Other URLs also get app, language,
     * uid, game id, the password and, unless flag 512 is set, the account id as ec.
     */
    private byte[] sendRequest(final String url, final String action, final String extra, final int authMode) throws Exception {
        String login = urlEncode(this.credentials[0]);
        // Score actions from an unauthorized player go out without a login.
        if (("submit_scores".equals(action) || "get_scores".equals(action)) && !this.isAuthorized()) {
            login = null;
        }
        String password = null;
        if (authMode == 0) {
            password = urlEncode(this.credentials[1]);
        }
        else if (authMode == 1 && (password = this.getSessionHash(false)) == null) {
            throw new Exception();
        }
        // The extra token and id are attached only when the target is the baseUrl field itself and
        // AssetLoader.verify accepts GameConfig's values.
        final String sessionParams = (url == OnlineService.baseUrl && AssetLoader.verify(GameConfig.getValues(), AssetLoader.cipherKey)) ? ("&gu=" + GameProgress.sessionToken + "&lid=" + GameProgress.sessionId) : "";
        String loginParam;
        if (login == null) {
            loginParam = "";
        }
        else {
            loginParam = "login=" + login;
        }
        String accountParams;
        if (url == OnlineService.sessionUrl) {
            accountParams = "";
        }
        else {
            accountParams = new StringBuilder().append("&app=").append(urlEncode(OnlineService.appName)).append("&language=").append(OnlineService.language).append("&uid=").append(OnlineService.userId).append("&game_id=").append(OnlineService.gameId).append((password == null) ? "" : ("&password=" + password)).append(hasFlag(512L) ? "" : ("&ec=" + this.getAccountId(false))).toString();
        }
        final String query = loginParam.concat(accountParams).concat((action == null) ? "" : ("&action=" + action)).concat(sessionParams).concat((OnlineService.systemName == null) ? "" : ("&system=" + OnlineService.systemName)).concat((extra == null) ? "" : extra);
        String params = query;
        // Every piece after the login starts with '&', so without a login the first '&' is
        // dropped: "&app=x&action=y" becomes "app=x&action=y".
        if (query.startsWith("&")) {
            params = query.substring(1);
        }
        byte[] postBody = null;
        String requestUrl;
        // GET appends the params to the URL with '?', or with '&' when the URL already has a
        // query; POST sends them as the body and leaves the URL unchanged.
        if (OnlineService.httpMethod == "GET") {
            final StringBuilder urlBuilder = new StringBuilder().append(url).append((url.indexOf("?") == -1) ? "?" : "&");
            postBody = null;
            requestUrl = urlBuilder.append(params).toString();
        }
        else {
            postBody = params.getBytes();
            requestUrl = url;
        }
        final byte[] reply = httpRequest(requestUrl, OnlineService.httpMethod, postBody);
        byte[] result;
        // Error 12 in the response: the session expired, so request once more with a new one.
        if (!this.retrying && authMode == 1 && reply != null && reply.length > 3 && reply[3] == 12) {
            // reply[3] is the low byte of the big-endian int status that callers read first, so
            // status 12 arrives as 00 00 00 0C. Dropping the session makes the repeat fetch a new
            // one. retrying blocks a second repeat and is cleared even if the repeat throws.
            OnlineService.cache.remove(OnlineService.sessKey);
            try {
                this.retrying = true;
                result = this.sendRequest(url, action, extra, authMode);
            }
            finally {
                this.retrying = false;
            }
        }
        else {
            result = reply;
        }
        return result;
    }

    private static final String getText(final int index) {
        return Localization.get("YC-S-" + index);
    }

    /**
     * Substitutes [L] and [P] with the URL-encoded login and password. If [PP] is present, it
     * fetches a fresh session, inserts its hash and drops the session from the cache so it is not
     * reused. When no session can be obtained, the whole result is null.
     */
    private final String replaceTokens(String url) {
        String replaced = replaceAll(url, "[L]", urlEncode(this.credentials[0]));
        url = replaceAll(replaced, "[P]", urlEncode(this.credentials[1]));
        if (url.indexOf("[PP]") > -1) {
            String sessionHash = null;
            try {
                sessionHash = this.getSessionHash(true);
            }
            catch (Exception ex) {}
            OnlineService.cache.remove(OnlineService.sessKey);
            if (sessionHash != null) {
                replaced = replaceAll(url, "[PP]", sessionHash);
            }
            else {
                replaced = null;
            }
            url = replaced;
        }
        return url;
    }

    /**
     * Hashes the session string followed by the password, encoded as modified UTF-8 without its
     * header; null when no session is available.
     */
    private String getSessionHash(final boolean renew) throws Exception {
        final String session = this.getSession(renew);
        String hash;
        if (session != null) {
            hash = Digest.hash(toUtfBytes(session + this.credentials[1], false));
        }
        else {
            hash = null;
        }
        return hash;
    }

    /**
     * Turns all features and the online state off; URLs, credentials and the cache stay as they
     * are.
     */
    public static final void reset() {
        OnlineService.flags = 0L;
        OnlineService.online = false;
    }

    /**
     * Value of a hex digit in either case; other characters give 0, and letters past F give values
     * above 15.
     */
    private static int hexDigitValue(final int c) {
        int value;
        if (c >= '0' && c <= '9') {
            value = c - '0';
        }
        else if (c >= 'A' && c <= 'Z') {
            value = c - 'A' + 10;
        }
        else if (c >= 'a' && c <= 'z') {
            value = c - 'a' + 10;
        }
        else {
            value = 0;
        }
        return value;
    }

    private static String getCached(final String key) {
        return (String)OnlineService.cache.get(key);
    }

    /**
     * Returns the cached session, or fetches one from the session URL without a password (authMode
     * 2). The whole reply body becomes the session, and the time is stamped. A missing or
     * unparsable timestamp counts as 0, which forces a fetch, and Math.abs also forces one when
     * the clock has moved back more than ten minutes. A null reply returns null and leaves no
     * session cached.
     */
    private String getSession(final boolean renew) throws Exception {
        String session = getCached(OnlineService.sessKey);
        long sessionTime = 0L;
        try {
            sessionTime = Long.parseLong(getCached(OnlineService.sessTimeKey));
        }
        catch (Exception ex) {}
        // A session is reused for up to ten minutes.
        if (renew || session == null || Math.abs(System.currentTimeMillis() - sessionTime) > 600000L) {
            OnlineService.cache.remove(OnlineService.sessKey);
            OnlineService.cache.remove(OnlineService.sessTimeKey);
            final byte[] reply = this.requestWithRetry(OnlineService.sessionUrl, null, null, 2);
            if (reply != null) {
                session = new String(reply);
                OnlineService.cache.put(OnlineService.sessKey, session);
                OnlineService.cache.put(OnlineService.sessTimeKey, "" + System.currentTimeMillis());
            }
            else {
                session = null;
            }
        }
        return session;
    }

    /**
     * Stores "key:value" pairs separated by ';' in the shared cache, trimming both sides. "sess:
     * abc; account:42" stores sess=abc, account=42 and a fresh sess_t. A piece without exactly one
     * ':' is skipped, so a value containing ':' is ignored.
     */
    private static void parseCookies(final String cookies) {
        if (cookies != null) {
            final String[] entries = split(cookies, ';');
            for (int i = 0; i < entries.length; ++i) {
                final String[] pair = split(entries[i], ':');
                if (pair != null && pair.length == 2) {
                    pair[0] = pair[0].trim();
                    pair[1] = pair[1].trim();
                    OnlineService.cache.put(pair[0], pair[1]);
                    if (OnlineService.sessKey.equals(pair[0])) {
                        OnlineService.cache.put(OnlineService.sessTimeKey, "" + System.currentTimeMillis());
                    }
                }
            }
        }
    }

    /**
     * Authenticates with a session hash and requests achievements. The reply holds an int status;
     * for status 0 it then holds an int that, when positive, comes before 21 achievement bytes
     * cached under cur_ach, and then a cookie string. A malformed body after status 0 becomes
     * 1000019, and no reply or any other exception leaves -1. setError then throws for non-zero,
     * so authorized is set only on success.
     */
    private void loadAchievements() throws OnlineService {
        int errorCode = -1;
        try {
            final byte[] reply = this.requestWithRetry(OnlineService.baseUrl, "auth", "&get_achievements", 1);
            if (reply != null) {
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(reply));
                errorCode = dataInputStream.readInt();
                if (errorCode == 0) {
                    try {
                        if (dataInputStream.readInt() > 0) {
                            final byte[] achievements = new byte[21];
                            for (int i = 0; i < 21; ++i) {
                                achievements[i] = (byte) (dataInputStream.read() & 0xFF);
                            }
                            OnlineService.cache.put(OnlineService.curAchKey, achievements);
                        }
                        parseCookies(dataInputStream.readUTF());
                    }
                    catch (Exception ex) {
                        errorCode = 1000019;
                    }
                }
                dataInputStream.close();
            }
        }
        catch (Exception ex2) {}
        finally {
            this.setError(errorCode);
            if (this.errorCode == 0) {
                this.authorized = true;
            }
        }
    }

    /**
     * Decodes s with Codec and undoes a chained XOR: the first byte is XORed with a fixed seed and
     * each later byte with the previous input byte, so inputs x0, x1 give x0^seed, x1^x0.
     */
    private static byte[] decodeXorBytes(final String s) {
        final byte[] decode = Codec.decode(s);
        int n = 49;
        final byte[] array = new byte[decode.length];
        for (int i = 0; i < decode.length; ++i) {
            array[i] = (byte) (n ^ decode[i]);
            n = decode[i];
        }
        return array;
    }

    /**
     * Percent-encodes text the way HTML forms do. ASCII letters, digits and -_.!~*'() pass
     * through, space becomes '+', and other ASCII becomes %XX. Higher chars become two or three
     * UTF-8 bytes: 'é' (U+00E9) gives 0xC3 0xA9, written "%C3%A9". Null gives null.
     */
    private static String urlEncode(final String text) {
        String result;
        if (text == null) {
            result = null;
        }
        else {
            final StringBuffer sb = new StringBuffer();
            for (int length = text.length(), i = 0; i < length; ++i) {
                final char c = text.charAt(i);
                if ('A' <= c && c <= 'Z') {
                    sb.append(c);
                }
                else if ('a' <= c && c <= 'z') {
                    sb.append(c);
                }
                else if ('0' <= c && c <= '9') {
                    sb.append(c);
                }
                else if (c == ' ') {
                    sb.append('+');
                }
                else if (c == '-' || c == '_' || c == '.' || c == '!' || c == '~' || c == '*' || c == '\'' || c == '(' || c == ')') {
                    sb.append(c);
                }
                else if (c <= '\u007f') {
                    sb.append(OnlineService.percentTable[c]);
                }
                else if (c <= '\u07ff') {
                    sb.append(OnlineService.percentTable[(c >> 6 | 0xC0)]);
                    sb.append(OnlineService.percentTable[(c & 0x3F | 0x80)]);
                }
                else {
                    sb.append(OnlineService.percentTable[(c >> 12 | 0xE0)]);
                    sb.append(OnlineService.percentTable[(c >> 6 & 0x3F | 0x80)]);
                    sb.append(OnlineService.percentTable[(c & 0x3F | 0x80)]);
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Creates an account with the current credentials, sending the plain password (authMode 0).
     * The e-mail and phone left in the cache by the dialog are added only when non-empty. On
     * status 0 the whole cache is cleared, session included, and achievements reset to 21 zero
     * bytes before the reply cookies are applied. If no account id arrived, it defaults to "0",
     * and failures throw through setError.
     */
    private void register() throws OnlineService {
        int errorCode = -1;
        try {
            final String email = getCached(OnlineService.curEmailKey);
            final String phone = getCached(OnlineService.curPhoneKey);
            final byte[] reply = this.requestWithRetry(OnlineService.baseUrl, "register", ((email != null && email.length() > 0) ? ("&email=" + urlEncode(email)) : "") + ((phone != null && phone.length() > 0) ? ("&phone=" + urlEncode(phone)) : ""), 0);
            if (reply != null) {
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(reply));
                errorCode = dataInputStream.readInt();
                if (errorCode == 0) {
                    OnlineService.cache.clear();
                    OnlineService.cache.put(OnlineService.curAchKey, new byte[21]);
                    parseCookies(dataInputStream.readUTF());
                }
                dataInputStream.close();
            }
        }
        catch (Exception ex) {}
        finally {
            this.setError(errorCode);
            if (this.errorCode == 0) {
                if (getCached(OnlineService.accountKey) == null) {
                    OnlineService.cache.put(OnlineService.accountKey, "0");
                }
                this.authorized = true;
            }
        }
    }

    /**
     * Builds "%00" through "%FF" indexed by byte value; entry 47 (0x2F) is "%2F". hexDigits must
     * already be set.
     */
    private static String[] buildHexTable() {
        final String[] table = new String[256];
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < table.length; ++i) {
            sb.setLength(0);
            sb.append('%');
            sb.append(OnlineService.hexDigits.charAt((i & 0xF0) >> 4));
            sb.append(OnlineService.hexDigits.charAt(i & 0xF));
            table[i] = sb.toString();
        }
        return table;
    }

    /**
     * Copies the configured credentials into this instance; true only when both are non-empty.
     */
    private final boolean loadCredentials() {
        this.credentials[0] = OnlineService.savedCredentials[0];
        this.credentials[1] = OnlineService.savedCredentials[1];
        return this.credentials[0] != null && this.credentials[0].length() > 0 && this.credentials[1] != null && this.credentials[1].length() > 0;
    }

    private static final void clearMenuState() {
        AssetLoader.clearAll();
    }

    /**
     * Reacts to the registration checkbox. Checking it sets keepLogin, switches the title and
     * appends the confirmation, e-mail and phone fields with empty text. Unchecking clears
     * keepLogin and removes the last three components, which are those fields. Mode 2 forms are
     * never changed, and exceptions from the form are swallowed.
     */
    public final void itemStateChanged(final TextFieldBase item) {
        if (item == this.keepCheckBox && this.form != null) {
            if (this.mode != 2) {
                try {
                    if (this.keepCheckBox.isChecked(0)) {
                        this.keepLogin = true;
                        this.form.setTitle(getText(1));
                        this.form.addComponent(OnlineService.confirmField);
                        this.form.addComponent(OnlineService.emailField);
                        this.form.addComponent(OnlineService.phoneField);
                        OnlineService.confirmField.setText("");
                        OnlineService.emailField.setText("");
                        OnlineService.phoneField.setText("");
                        return;
                    }
                    this.keepLogin = false;
                    this.form.setTitle(getText(0));
                    // Removes the confirmation, e-mail and phone fields again.
                    for (int i = 0; i < 3; ++i) {
                        this.form.removeComponent(this.form.size() - 1);
                    }
                }
                catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Accepts a submit only when the login is not blank, mode 1 has a password, and a
     * registration's password equals its confirmation; otherwise the dialog stays open. Cancel
     * always ends the dialog.
     */
    public final void commandAction(final AssetLoader command, final MenuBase screen) {
        if (screen == this.form) {
            if (command == this.submitCommand) {
                if (OnlineService.loginField.getText().trim().length() > 0
                        && (this.mode == 2 || OnlineService.passwordField.getText().trim().length() > 0)
                        && (this.mode == 2 || !this.keepLogin || OnlineService.passwordField.getText().equals(OnlineService.confirmField.getText()))) {
                    this.loginState = 1;
                }
            }
            else if (command == this.cancelCommand) {
                this.loginState = 2;
            }
        }
    }

    /**
     * Reads the fields in the order save writes them. Both credential strings are always present:
     * when the stored flag is false they are read and discarded, so userId and recordId still line
     * up. A failure midway keeps whatever was read before it.
     */
    public final void load(final DataInputStream dataInputStream) {
        try {
            this.authorized = dataInputStream.readBoolean();
            if (this.authorized) {
                this.credentials[0] = readSecureUtf(dataInputStream);
                this.credentials[1] = readSecureUtf(dataInputStream);
            }
            else {
                readSecureUtf(dataInputStream);
                readSecureUtf(dataInputStream);
            }
            OnlineService.userId = dataInputStream.readInt();
            this.recordId = dataInputStream.readInt();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes authorized, the login and password (both through writeSecureUtf), userId and
     * recordId; load must read them in this order.
     */
    public final void save(final DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeBoolean(this.authorized);
            writeSecureUtf(dataOutputStream, this.credentials[0]);
            writeSecureUtf(dataOutputStream, this.credentials[1]);
            dataOutputStream.writeInt(OnlineService.userId);
            dataOutputStream.writeInt(this.recordId);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false when offline. Otherwise credentials come from settings or from the dialog, and
     * a cancelled dialog returns false. Then register runs if the registration box was checked,
     * otherwise loadAchievements; either may throw. The result is isAuthorized afterwards.
     */
    public final boolean signIn() throws OnlineService {
        boolean signedIn = false;
        int ready;
        if (!isOnline()) {
            ready = 0;
        }
        else if (OnlineService.hasCredentials) {
            ready = (this.loadCredentials() ? 1 : 0);
        }
        else {
            ready = (this.authenticate((byte)1) ? 1 : 0);
        }
        if (ready != 0) {
            if (this.keepLogin) {
                this.register();
            }
            else {
                this.loadAchievements();
            }
            signedIn = this.isAuthorized();
        }
        return signedIn;
    }

    /**
     * Fetches achievements from the server when asked or when none are cached, through
     * saveAchievements with nothing to upload. It returns the cached 21 bytes, or 21 zeros when
     * the cache holds anything else.
     */
    public final byte[] getAchievements(final boolean refresh) throws OnlineService {
        if (refresh || OnlineService.cache.get(OnlineService.curAchKey) == null) {
            this.saveAchievements((byte[])null);
        }
        byte[] achievements = (byte[])OnlineService.cache.get(OnlineService.curAchKey);
        if (achievements == null || achievements.length != 21) {
            achievements = new byte[21];
        }
        return achievements;
    }

    /**
     * Uploads local, Codec-encoded and URL-encoded, when it has exactly 21 bytes; otherwise it
     * only asks for the server's copy. On status 0, the reply's 21 bytes, or zeros when the count
     * is not positive, are cached and returned. Malformed data gives 1000013, and failures throw
     * through setError.
     */
    public final byte[] saveAchievements(final byte[] local) throws OnlineService {
        int errorCode = -1;
        final byte[] merged = new byte[21];
        try {
            final byte[] reply = this.requestWithRetry(OnlineService.baseUrl, "achievements", (local != null && local.length == 21) ? ("&achievements=" + urlEncode(new String(Codec.encode(local)))) : "", 1);
            if (reply != null) {
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(reply));
                errorCode = dataInputStream.readInt();
                if (errorCode == 0) {
                    try {
                        if (dataInputStream.readInt() > 0) {
                            for (int i = 0; i < 21; ++i) {
                                merged[i] = (byte) (dataInputStream.read() & 0xFF);
                            }
                        }
                        OnlineService.cache.put(OnlineService.curAchKey, merged);
                        parseCookies(dataInputStream.readUTF());
                    }
                    catch (Exception ex) {
                        errorCode = 1000013;
                    }
                }
                dataInputStream.close();
            }
        }
        catch (Exception ex2) {}
        finally {
            this.setError(errorCode);
        }
        return merged;
    }

    /**
     * Submits a score and returns four integers from the reply. The binary payload holds int 4,
     * the numeric game id, the table, the name (the login when authorized, else the profile name),
     * the score, the record id, and a Digest hash of those values joined as text. It is then
     * Codec-encoded and URL-encoded into dat. A non-numeric gameId throws before sending and ends
     * as -1.
     */
    public final int[] submitScore(final String table, final int score) throws OnlineService {
        int[] ranks = null;
        int errorCode = -1;
        try {
            String name;
            if (this.isAuthorized()) {
                name = this.credentials[0];
            }
            else {
                name = PlayerProfile.getPlayerName();
            }
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(4);
            dataOutputStream.writeInt(Integer.parseInt(OnlineService.gameId));
            dataOutputStream.writeUTF(table);
            dataOutputStream.writeUTF(name);
            dataOutputStream.writeInt(score);
            dataOutputStream.writeInt(this.recordId);
            dataOutputStream.writeUTF(Digest.hash(toUtfBytes(table + OnlineService.gameId + name + score + this.recordId, false)));
            dataOutputStream.close();
            // Authorized players use session authentication (1); others send no password (2).
            final byte[] reply = this.requestWithRetry(OnlineService.baseUrl, "submit_scores", "&dat=" + urlEncode(new String(Codec.encode(byteArrayOutputStream.toByteArray()))), this.isAuthorized() ? 1 : 2);
            if (reply != null) {
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(reply));
                errorCode = dataInputStream.readInt();
                if (errorCode == 0) {
                    // The reply text "a|b|c|d" is parsed as four ints; "57|3|10|120" gives
                    // {57,3,10,120} and recordId 57. Fewer than four fields gives 1273 and a
                    // non-number gives 1274, and setError then throws either one.
                    final String[] fields = split(dataInputStream.readUTF(), '|');
                    if (fields.length < 4) {
                        ranks = null;
                        errorCode = 1273;
                    }
                    else {
                        ranks = new int[4];
                        try {
                            for (int i = 0; i < ranks.length; ++i) {
                                ranks[i] = Integer.parseInt(fields[i]);
                            }
                            if (ranks[0] > 0) {
                                this.recordId = ranks[0];
                            }
                        }
                        catch (Exception ex) {
                            errorCode = 1274;
                        }
                    }
                    parseCookies(dataInputStream.readUTF());
                }
                dataInputStream.close();
            }
        }
        catch (Exception ex3) {}
        finally {
            this.setError(errorCode);
        }
        return ranks;
    }

    /**
     * Requests score rows for table and returns each as four strings. The record id is sent only
     * when positive, and authorization works as in submitScore. Failures throw through setError.
     */
    public final String[][] getScores(final String table, final int topOffset, final int topCount, final int aboveCount, final int belowCount) throws OnlineService {
        String[][] entries = null;
        int errorCode = -1;
        try {
            final byte[] reply = this.requestWithRetry(OnlineService.baseUrl, "get_scores", "&table_id=" + table + "&top_offset=" + topOffset + "&top_count=" + topCount + ((this.recordId > 0) ? ("&record_id=" + this.recordId) : "") + "&above_count=" + aboveCount + "&below_count=" + belowCount, this.isAuthorized() ? 1 : 2);
            if (reply != null) {
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(reply));
                errorCode = dataInputStream.readInt();
                if (errorCode == 0) {
                    final int count = dataInputStream.readInt();
                    // Every entry takes at least the two length bytes of readUTF.
                    if (count < 0 || count > dataInputStream.available() / 2) {
                        throw new IOException();
                    }
                    entries = new String[count][];
                    for (int i = 0; i < count; ++i) {
                        // A backslash-pipe pair in a row becomes a plain pipe before splitting on
                        // '|', and only the first four fields are kept. A row with fewer gives
                        // 1342 and stops reading rows, leaving later entries null.
                        final String[] fields = split(replaceAll(dataInputStream.readUTF(), "\\|", "|"), '|');
                        if (fields.length < 4) {
                            errorCode = 1342;
                            break;
                        }
                        entries[i] = new String[4];
                        for (int j = 0; j < 4; ++j) {
                            entries[i][j] = fields[j];
                        }
                    }
                    parseCookies(dataInputStream.readUTF());
                }
                dataInputStream.close();
            }
        }
        catch (Exception ex) {}
        finally {
            this.setError(errorCode);
        }
        return entries;
    }

    /**
     * Builds a leaderboard URL from the scores URL. Authorized players get tokens substituted,
     * while others lose any query part. Game id, offset, counts, record id, table, type=global and
     * system are then appended after '?' or '&'. The result is null when no scores URL is set or
     * when [PP] cannot be filled.
     */
    public final String buildGlobalScoresUrl(final String table, final int topOffset, final int topCount, final int aboveCount, final int belowCount) {
        String url = OnlineService.scoresUrl;
        if (url != null) {
            if (this.isAuthorized()) {
                url = this.replaceTokens(url);
            }
            else {
                final int index = url.indexOf('?');
                if (index > 0) {
                    url = url.substring(0, index);
                }
            }
            if (url != null) {
                url = (url + ((url.indexOf("?") == -1) ? "?" : "&") + "game_id=" + OnlineService.gameId + "&top_offset=" + topOffset + "&top_count=" + topCount + "&above_count=" + aboveCount + "&below_count=" + belowCount + "&record_id=" + this.recordId + "&table=" + table + "&type=global" + ((OnlineService.systemName == null) ? "" : ("&system=" + OnlineService.systemName)));
            }
        }
        return url;
    }

    public final boolean isAuthorized() {
        return this.authorized;
    }

    /**
     * Follows the same rules as buildGlobalScoresUrl for the data URL, but appends nothing.
     */
    public final String getDataUrl() {
        String url = OnlineService.dataUrl;
        if (url != null) {
            if (this.isAuthorized()) {
                url = this.replaceTokens(url);
            }
            else {
                final int index = url.indexOf('?');
                if (index > 0) {
                    url = url.substring(0, index);
                }
            }
        }
        return url;
    }

    /**
     * Returns the text set by setError, so code that catches this instance sees the localized
     * error.
     */
    @Override
    public final String getMessage() {
        return this.errorMessage;
    }

    static {
        // Builds every settings key from the shared prefix and sets the defaults: offline, GET, no
        // URLs and empty configured credentials. hexDigits is assigned before buildHexTable runs,
        // because the table is built from it.
        OnlineService.flags = 0L;
        OnlineService.xorKey = 171;
        keyPrefixBytes = new byte[] { 72, 67, 45 };
        final byte[] array = { 89, 67, 45 };
        final byte[] array2 = { 47, 114, 115, 117 };
        keyPrefix = new String(OnlineService.keyPrefixBytes);
        lKey = OnlineService.keyPrefix + "l";
        pKey = OnlineService.keyPrefix + "p";
        ugcUrlKey = OnlineService.keyPrefix + "url_ugc";
        usersUrlKey = OnlineService.keyPrefix + "url_users";
        sessUrlKey = OnlineService.keyPrefix + "url_sess";
        prfKey = OnlineService.keyPrefix + "prf";
        dKey = OnlineService.keyPrefix + "d";
        scrUrlKey = OnlineService.keyPrefix + "url_scr";
        sysKey = OnlineService.keyPrefix + "sys";
        infoKey = OnlineService.keyPrefix + "info";
        edpassKey = OnlineService.keyPrefix + "edpass";
        achKey = OnlineService.keyPrefix + "ach";
        scrKey = OnlineService.keyPrefix + "scr";
        ugcdKey = OnlineService.keyPrefix + "ugcd";
        ugcuKey = OnlineService.keyPrefix + "ugcu";
        smsKey = OnlineService.keyPrefix + "sms";
        olcrdKey = OnlineService.keyPrefix + "olcrd";
        hiddKey = OnlineService.keyPrefix + "hidd";
        getKey = OnlineService.keyPrefix + "get";
        onKey = OnlineService.keyPrefix + "on";
        OnlineService.accountKey = "account";
        OnlineService.curAchKey = "cur_ach";
        OnlineService.curEmailKey = "cur_email";
        OnlineService.curPhoneKey = "cur_phone";
        OnlineService.sessKey = "sess";
        OnlineService.sessTimeKey = "sess_t";
        OnlineService.baseUrl = null;
        OnlineService.sessionUrl = null;
        OnlineService.profileUrl = null;
        OnlineService.dataUrl = null;
        OnlineService.scoresUrl = null;
        OnlineService.systemName = null;
        OnlineService.hasCredentials = false;
        OnlineService.httpMethod = "GET";
        OnlineService.online = false;
        cache = new Hashtable();
        savedCredentials = new String[] { "", "" };
        OnlineService.platform = null;
        OnlineService.language = null;
        OnlineService.appName = null;
        OnlineService.gameId = null;
        // The low 31 bits of the clock keep the default userId non-negative until load replaces
        // it.
        OnlineService.userId = (int)(System.currentTimeMillis() & 0x7FFFFFFFL);
        OnlineService.loginField = null;
        OnlineService.passwordField = null;
        OnlineService.confirmField = null;
        OnlineService.emailField = null;
        OnlineService.phoneField = null;
        OnlineService.hexDigits = "0123456789ABCDEF";
        OnlineService.percentTable = buildHexTable();
    }
}
