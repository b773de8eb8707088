package com.jalrorel.game.battleboats3d;

import android.content.Context;

import java.util.Hashtable;

/**
 * The distribution values of the cfg.cfg header line, by name.
 */
final class DistStore {
  // The field names of the header line for each cfg version, index for index
  public Hashtable entries = new Hashtable();
  private Hashtable values = new Hashtable();

  public DistStore() {
    entries.put("CFG_1", new String[]{"CfgVersion", "DistFlags", "DistMoreGamesLink", "SmsKeyVersion"});
  }

  public void init(Context context) {
    values.clear();
  }

  /**
   * Stores values[i] under names[i]. An unknown cfg version has no names and stores nothing.
   */
  public void putEntry(String[] names, String[] values) {
    if(names == null) return;

    for(int i = 0; i < names.length && i < values.length; i++) {
      this.values.put(names[i], values[i]);
    }
  }

  /**
   * The value of the name, "" when it is absent.
   */
  public String getValue(String name) {
    String value = (String) values.get(name);
    return value == null ? "" : value;
  }
}
