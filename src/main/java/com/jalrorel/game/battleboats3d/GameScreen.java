package com.jalrorel.game.battleboats3d;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The SMS activation screens: the menu, the country list and the dialogs of StartActivity,
 * and the trial timer of the game.
 */
final class GameScreen {
  public static Activity activity = null;
  public static ViewGroup.LayoutParams layoutParams = null;
  public static ViewGroup.LayoutParams inputLayout = null;
  public static ListView menuList = null;
  public static ListView countryList = null;
  // Tags at the same indices as the menuList rows
  public static String[] menuActions = {"act", "sn", "cntr", "send", "more", "help", "exit"};
  public static LaunchScreen settings = new LaunchScreen();
  private static Activity game = null;

  private GameScreen() {
  }

  /**
   * Shared set-up of the game and the activation screen: views, cfg.cfg and the texts.
   */
  static void attach(Activity a) {
    activity = a;
    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    inputLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    if(settings.country == null) settings.country = new ConfigManager(a.getApplicationContext());
    settings.country.refreshConfig();
    LocaleStrings.localize(ConfigManager.smsStore.getKey());
  }

  /**
   * Starts the trial timer of the game while it is not activated.
   */
  static void init(Activity a) {
    activity = a;
    game = a;
    if(!DistState.isActivated()) new DelayedStartThread(settings).start();
  }

  static void start() {
    if(DistState.isActivated()) {
      dismiss();
    } else if(ConfigManager.smsStore.getIndex() == -1) {
      showCountries();
    } else {
      goBack();
    }
  }

  private static ListView list(String[] rows) {
    ListView view = new ListView(activity);
    view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
    view.setOnItemClickListener(new MenuItemClickListener());
    return view;
  }

  static void showView(final View view) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        activity.setContentView(view);
      }
    });
  }

  static void goBack() {
    menuList = list(new String[]{LocaleStrings.activateGameLabel, LocaleStrings.serialNumberLabel,
            LocaleStrings.changeCountryLabel, LocaleStrings.sendToFriendLabel, LocaleStrings.moreGamesLabel,
            LocaleStrings.helpLabel, LocaleStrings.exitLabel});
    showView(menuList);
  }

  static void showCountries() {
    String[] titles = new String[MenuItemList.items.size()];
    for(int i = 0; i < titles.length; i++) titles[i] = ((MenuItem) MenuItemList.items.elementAt(i)).getTitle();
    countryList = list(titles);
    showView(countryList);
  }

  static void showActivation() {
    SmsStore sms = ConfigManager.smsStore;
    activity.setTitle(LocaleStrings.activationTitle);
    DialogBuilder.showDialog(TextUtil.fill(LocaleStrings.activationInstructions,
            new String[]{sms.getCode(), sms.getNumber(), sms.getCost()}),
            Boolean.FALSE, "OK", 1, LocaleStrings.cancelLabel, 0);
  }

  static void showHelp() {
    SmsStore sms = ConfigManager.smsStore;
    DialogBuilder.showDialog(TextUtil.fill(LocaleStrings.helpText,
            new String[]{sms.getTitle(), sms.getCode(), sms.getNumber(), sms.getCost()}),
            Boolean.FALSE, "OK", 0, "", -1);
  }

  static void showSerialNumber() {
    DialogBuilder.showDialog(LocaleStrings.serialNumberTitle, Boolean.TRUE, "OK", 3, LocaleStrings.cancelLabel, 0);
  }

  /**
   * The serial number typed. The program holds no rule that makes a serial valid, so none is.
   */
  static void submit(String serial) {
    DialogBuilder.showDialog(LocaleStrings.wrongSerialText, Boolean.FALSE, "OK", 0, "", -1);
  }

  static void showSendToFriend() {
    DialogBuilder.showDialog(LocaleStrings.serialNumberPrompt, Boolean.TRUE, "OK", 5, LocaleStrings.cancelLabel, 0);
  }

  static void sendLink(String phone) {
    send(phone, ConfigManager.distStore.getValue("DistMoreGamesLink"), false);
  }

  /**
   * OK on the activation screen: the payment SMS.
   */
  static void showNext() {
    send(ConfigManager.smsStore.getNumber(), ConfigManager.smsStore.getCode(), true);
  }

  // SmsSender waits for the sent report, which comes on the UI thread, so it runs on its own thread.
  private static void send(final String number, final String text, final boolean payment) {
    new Thread() {
      public void run() {
        final boolean sent = SmsSender.sendSms(number, text);
        if(sent && payment) DistState.setActivated();
        activity.runOnUiThread(new Runnable() {
          public void run() {
            DialogBuilder.showDialog(sent ? LocaleStrings.successText : LocaleStrings.failText,
                    Boolean.FALSE, "OK", sent && payment ? 4 : 0, "", -1);
          }
        });
      }
    }.start();
  }

  /**
   * Closes the activation screen and returns to the game.
   */
  static void dismiss() {
    if(activity != game) activity.finish();
    activity = game;
  }

  static void exit() {
    exitApp();
  }

  static void quit() {
    exitApp();
  }

  /**
   * Ends the program: the activation screen and the game.
   */
  static void exitApp() {
    if(activity != game) activity.finish();
    if(game != null) game.finish();
  }
}
