package com.jalrorel.game.battleboats3d;

import android.content.Context;

/**
 * One country/SMS entry of cfg.cfg: a line after the header, with the fields
 * title;key;number;SMS code;country code;cost.
 */
final class SmsStore {
  private int index = -1;
  // The fields of the line; the in-game activation SMS reads them as AssetLoader.smsParams
  public String[] params = {"", "", "", "", "", ""};

  public SmsStore() {
  }

  public void init(Context context) {
    setValue("-1");
  }

  // Row of the country list -> line of cfg.cfg, and back; line 0 is the header
  public static int forIndex(int row) {
    return row + 1;
  }

  public static int versionOf(int index) {
    return index - 1;
  }

  /**
   * The entry of the given line, or null if the line is not a country line.
   */
  public SmsStore findEntry(String[] lines, int key) {
    if(key < 1 || key >= lines.length) return null;

    String[] fields = TextUtil.split(";", lines[key]);
    if(fields.length < 6) return null;

    SmsStore entry = new SmsStore();
    entry.index = key;
    entry.params = fields;
    return entry;
  }

  /**
   * Counts the country lines and lists their titles in MenuItemList.items, in line order.
   */
  public int readVersion(String[] lines) {
    MenuItemList.items.removeAllElements();
    for(int i = 1; i < lines.length; i++) {
      MenuItemList.items.addElement(new MenuItem(TextUtil.split(";", lines[i])[0]));
    }
    return MenuItemList.items.size();
  }

  public int getIndex() {
    return index;
  }

  public void setValue(String value) {
    index = Integer.parseInt(value);
  }

  public String getTitle() {
    return params[0];
  }

  public String getKey() {
    return params[1];
  }

  public String getCountryCode() {
    return params[4];
  }

  public String getCode() {
    return params[3];
  }

  public String getNumber() {
    return params[2];
  }

  public String getCost() {
    return params[5];
  }
}
