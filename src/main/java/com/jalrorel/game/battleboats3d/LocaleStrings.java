package com.jalrorel.game.battleboats3d;

/**
 * Locale-dependent UI text. The Russian strings are used when the
 * country code is one of the listed CIS codes, English otherwise.
 */
final class LocaleStrings {
  private LocaleStrings() {
  }

  /**
   * Picks Russian or English for every field below. The % marks are not filled in here.
   */
  public static void localize(String locale) {
    // Every code is wrapped in commas, including the first and last, so a lookup can match whole
    // entries only.
    String list = ",ru_a," +
            "ru,az,am," +
            "by,ge,kz," +
            "kg,md,tj," +
            "tm,uz,ua,";
    // Matching ",code," keeps partial codes out: "kz" finds ",kz,", but "k" or "ru_" does not. An
    // empty or null locale becomes ",," or ",null," and falls back to English.
    boolean rus = (list.indexOf("," + locale + ",") != -1);

    serialNumberTitle = (rus ? "Серийный номер" : "Serial number");
    serialNumberPrompt = (rus ?
            "Отправьте Вашему другу бесплатную ссылку на игру с помощью обычной SMS. " +
                    "Введите его номер телефона и нажмите OK для отправки SMS.\n" +
                    "Введите номер телефона:" :
            "Send a free link on the game to your friend by simple SMS. " +
                    "Enter his cell phone number and press OK to send the SMS message with the game link.\n" +
                    "Enter phone number:");
    wrongSerialText = (rus ?
            "Серийный номер неверный!" :
            "Serial number is wrong!");
    rightSerialText = (rus ?
            "Серийный номер верный!" :
            "Serial number is right!");
    activationTitle = (rus ? "Активация" : "Activation");
    // Both variants carry three % marks in the same order: code, number, cost. Keep them aligned
    // when editing either text.
    activationInstructions = (rus ?
            "Для активации игры НА ТЕЛЕФОНЕ нажмите ОК.\n" +
                    "Для активации игры НА ПЛАНШЕТЕ воспользуйтесь телефоном, чтобы отправить SMS с кодом % " +
                    "на номер %. Дождитесь ответного SMS с уникальным серийным номером к игре. " +
                    "Введите полученный серийный номер в пункте меню Сериийный номер. Стоимость активации игры %." :
            "To activate the game on the PHONE press OK.\n" +
                    "To activate the game on the PAD TABLET use the phone to send SMS with " +
                    "the text % on the number %. Wait for the SMS replay containing the unique " +
                    "serial number for the game. Enter the received serial number in the Serial number " +
                    "section of the game menu. The cost of the game activation is %.");
    // Both variants carry four % marks in the same order: country, code, number, cost.
    helpText = (rus ?
            "Помощь\n\n" +
                    "Перед активацией игры убедитесь в правильности выбора Вашей страны - %. " +
                    "Если страна была выбрана неправильно, нажмите Сменить страну и выберите правильную страну. " +
                    "Для активации игры НА ТЕЛЕФОНЕ нажмите ОК при выборе страны либо пункт меню Активировать игру. Для активации игры НА ПЛАНШЕТЕ воспользуйтесь телефоном, чтобы " +
                    "отправить SMS с кодом % на номер %. Дождитесь ответного SMS с уникальным серийным номером " +
                    "к игре. Введите полученный серийный номер в пункте меню Серийный номер. " +
                    "Стоимость активации игры %." :
            "Help\n\nBefore activating the game be sure to choose the correct country - %. " +
                    "If the country has been chosen incorrectly, press Change country and choose " +
                    "the correct country. To activate the game on the PHONE press OK. To activate " +
                    "the game on the PAD TABLET use the phone to send SMS with the text % on " +
                    "the number %. Wait for the SMS reply containing the unique serial number " +
                    "for the game. Enter the received serial number in the Serial number section of " +
                    "the game menu. The cost of the game activation is %.");
    cancelLabel = (rus ? "Отмена" : "Cancel");
    successText = (rus ? "Успешно" : "Success");
    failText = (rus ? "Ошибка!" : "Fail!");
    activateGameLabel = (rus ? "Активировать игру" : "Activate game");
    serialNumberLabel = (rus ? "Серийный номер" : "Serial number");
    changeCountryLabel = (rus ? "Сменить страну" : "Change country");
    sendToFriendLabel = (rus ? "Отправить другу" : "Send to friend");
    moreGamesLabel = (rus ? "Еще игры" : "More games");
    helpLabel = (rus ? "Помощь" : "Help");
    exitLabel = (rus ? "Выход" : "Exit");
  }

  /**
   * Only these three have English defaults. The fields below stay empty until localize runs.
   */
  public static String cancelLabel = "Cancel";
  public static String successText = "Success";
  public static String failText = "Fail!";
  public static String serialNumberTitle = "";
  public static String serialNumberPrompt = "";
  public static String wrongSerialText = "";
  public static String rightSerialText = "";
  public static String activationTitle = "";
  public static String activationInstructions = "";
  public static String helpText = "";

  public static String activateGameLabel = "";
  public static String serialNumberLabel = "";
  public static String changeCountryLabel = "";
  public static String sendToFriendLabel = "";
  public static String moreGamesLabel = "";
  public static String helpLabel = "";
  public static String exitLabel = "";
}
