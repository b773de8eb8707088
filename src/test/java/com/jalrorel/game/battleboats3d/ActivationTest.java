package com.jalrorel.game.battleboats3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.menu.MenuRenderer;

import standin.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
  private Activity game;

  @Before
  public void setUp() {
    ConfigManager.smsStore = new SmsStore();
    GameScreen.settings.country = null;
    SmsNetwork.answer(1);
    SmsNetwork.lastDestination = null;
    game = Robolectric.buildActivity(Activity.class).setup().get();
    AppCtrl.activity = game;
  }

  @After
  public void tearDown() {
    SmsNetwork.answer(1);
  }

  private static void prefs(String key, int value) {
    RuntimeEnvironment.getApplication().getSharedPreferences("DistState", 0).edit().putInt(key, value).commit();
  }

  private static StartActivity startScreen() {
    return Robolectric.buildActivity(StartActivity.class).setup().get();
  }

  private static View content(Activity a) {
    shadowOf(Looper.getMainLooper()).idle();
    return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
  }

  // All texts of the shown view, one per line
  private static String texts(View v) {
    if(v instanceof TextView) return ((TextView) v).getText() + "\n";
    if(v instanceof ListView) {
      ListView l = (ListView) v;
      String s = "";
      for(int i = 0; i < l.getAdapter().getCount(); i++) s += l.getAdapter().getItem(i) + "\n";
      return s;
    }
    String s = "";
    if(v instanceof ViewGroup) for(int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
    return s;
  }

  private static <T extends View> T find(View v, Class<T> type, String text) {
    if(type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return type.cast(v);
    if(v instanceof ViewGroup) {
      for(int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        T found = find(((ViewGroup) v).getChildAt(i), type, text);
        if(found != null) return found;
      }
    }
    return null;
  }

  private static void pick(Activity a, int row) {
    ListView l = (ListView) content(a);
    l.performItemClick(l, row, row);
  }

  // Waits for the SMS worker thread and its result dialog
  private static String awaitText(Activity a, String expected) throws InterruptedException {
    String shown = "";
    for(int i = 0; i < 500 && !shown.contains(expected); i++) {
      Thread.sleep(10);
      shown = texts(content(a));
    }
    return shown;
  }

  private static boolean activated() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("DistState", 0).getBoolean("activated", false);
  }

  @Test
  public void startShowsCountriesFirstThenTheLocalizedMenu() {
    StartActivity a = startScreen();
    assertEquals("Russia\nUnited Kingdom\n", texts(content(a)));
    pick(a, 1);

    a = startScreen();
    assertEquals("Activate game\nSerial number\nChange country\nSend to friend\nMore games\nHelp\nExit\n", texts(content(a)));
    assertSame(GameScreen.menuList, content(a));
    prefs("selected", 0);
    a = startScreen();
    assertTrue(texts(content(a)).startsWith("Активировать игру\n"));
  }

  @Test
  public void changeCountryToastsSelectsKeepsAndShowsActivation() {
    prefs("selected", 1);
    StartActivity a = startScreen();
    pick(a, 2); // Change country
    assertSame(GameScreen.countryList, content(a));
    pick(a, 0);
    assertEquals("Russia", ShadowToast.getTextOfLatestToast());
    assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("DistState", 0).getInt("selected", -1));
    assertEquals("ru_a", ConfigManager.smsStore.getKey());
    assertEquals("Отмена", LocaleStrings.cancelLabel);
    assertTrue(texts(content(a)).contains("SMS с кодом BB3D на номер 1121"));
  }

  @Test
  public void activateSendsThePaymentSmsWhichTheUnpaidNetworkFails() throws Exception {
    prefs("selected", 1);
    StartActivity a = startScreen();
    pick(a, 0);
    String shown = texts(content(a));
    assertTrue(shown, shown.contains("the text BB3D on the number 80099") && shown.contains("activation is 2 GBP."));
    find(content(a), ActionButton.class, "OK").performClick();
    assertEquals("Fail!\nOK\n", awaitText(a, "Fail!"));
    assertEquals("80099", SmsNetwork.lastDestination);
    assertEquals("BB3D", SmsNetwork.lastText);
    assertNotSame(Looper.getMainLooper().getThread(), ActivationSmsShadow.sender);
    assertFalse(activated());
    find(content(a), ActionButton.class, "OK").performClick();
    assertSame(GameScreen.menuList, content(a));
  }

  @Test
  public void onlyASentPaymentSmsActivatesAndActivationIsKept() throws Exception {
    prefs("selected", 1);
    StartActivity a = startScreen();
    pick(a, 0);
    SmsNetwork.answer(-1); // this test's own call: the network reports the SMS as sent
    find(content(a), ActionButton.class, "OK").performClick();
    assertEquals("Success\nOK\n", awaitText(a, "Success"));
    assertTrue(activated());
    find(content(a), ActionButton.class, "OK").performClick();
    assertTrue(a.isFinishing());
    assertTrue(startScreen().isFinishing());
  }

  @Test
  public void noSerialNumberPasses() {
    prefs("selected", 1);
    StartActivity a = startScreen();
    pick(a, 1);
    find(content(a), NumericInputField.class, null).setText("1234567890");
    find(content(a), ActionButton.class, "OK").performClick();
    assertEquals("Serial number is wrong!\nOK\n", texts(content(a)));
    assertFalse(activated());
  }

  @Test
  public void sendToFriendSendsTheGameLinkToTheNumberTyped() throws Exception {
    prefs("selected", 1);
    StartActivity a = startScreen();
    pick(a, 3);
    assertTrue(texts(content(a)).contains("Enter phone number:"));
    find(content(a), NumericInputField.class, null).setText("5551234");
    find(content(a), ActionButton.class, "OK").performClick();
    assertEquals("Fail!\nOK\n", awaitText(a, "Fail!"));
    assertEquals("5551234", SmsNetwork.lastDestination);
    assertEquals("market://search?q=pub:ExampleSoft", SmsNetwork.lastText);
  }

  @Test
  public void moreGamesHelpAndExit() {
    prefs("selected", 0);
    StartActivity a = startScreen();
    pick(a, 4);
    Intent view = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("market://search?q=pub:ExampleSoft", view.getDataString());
    pick(a, 5);
    String help = texts(content(a));
    assertTrue(help, help.contains("страны - Russia.") && help.contains("кодом BB3D на номер 1121") && help.contains("игры 3 USD."));
    assertFalse(help.contains("%"));
    find(content(a), ActionButton.class, "OK").performClick();
    pick(a, 6);
    assertTrue(a.isFinishing());
  }

  @Test
  public void cfgParsingAndCountrySelection() {
    prefs("selected", 2); // a kept choice beyond the country lines is dropped
    GameScreen.attach(game);
    assertEquals(1, ConfigManager.getVersionNumber());
    assertEquals("DELAY=5", ConfigManager.distStore.getValue("DistFlags"));
    assertEquals("1", ConfigManager.getSmsKeyVersion());
    assertEquals("", ConfigManager.distStore.getValue("Unknown"));
    assertEquals(2, MenuItemList.items.size());
    assertEquals("United Kingdom", ((MenuItem) MenuItemList.items.elementAt(1)).getTitle());
    assertEquals(-1, ConfigManager.smsStore.getIndex());

    assertTrue(GameScreen.settings.country.selectDistribution(1));
    GameScreen.attach(game); // a new start restores the kept choice
    assertEquals("gb", ConfigManager.smsStore.getCountryCode());
    assertEquals("80099", AssetLoader.smsParams[2]);
    assertFalse(GameScreen.settings.country.selectDistribution(2)); // no third country line
    assertEquals(-1, ConfigManager.smsStore.getIndex());
  }

  @Test
  public void inGameLicenceSmsGoesToTheSameUnpaidNetwork() throws Exception {
    prefs("selected", 0);
    GameScreen.attach(game);
    GameRenderer.frameRequested = true; // as AppCtrl.onCreate leaves it
    Thread gl = new Thread() { // the GL thread of the game's menu: a match that returns to licence screen 23
      public void run() {
        MenuScreen.startGame(0, 23);
      }
    };
    gl.start();
    for(int i = 0; i < 500 && gl.isAlive(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals("1121", SmsNetwork.lastDestination);
    assertEquals("BB3D" + MenuRenderer.getSmsCode(), SmsNetwork.lastText);
    assertFalse(AssetLoader.smsSent);
    assertEquals(2, MenuScreen.state);
  }

  @Test
  public void textRules() {
    assertArrayEquals(new String[]{""}, TextUtil.split(",", ""));
    assertArrayEquals(new String[]{"a", "", "b", ""}, TextUtil.split(";", "a;;b;"));
    assertEquals("x 1 y 2 z %", TextUtil.fill("x % y % z %", new String[]{"1", "2"}));
    LocaleStrings.localize("kz");
    assertEquals("Помощь", LocaleStrings.helpLabel);
    LocaleStrings.localize("ru_");
    assertEquals("Help", LocaleStrings.helpLabel);
  }
}
