package com.jalrorel.game.battleboats3d;

import android.content.Context;

public final class ConfigManager {
  private static String[] cfgLines = null;
  private static String version = "0";
  public static DistStore distStore = new DistStore();
  public static SmsStore smsStore = new SmsStore();
  private static Context appContext = null;
  private static int depth = 0;

  public ConfigManager(Context context) {
    appContext = context;
    distStore.init(context);
    smsStore.init(context);
  }

  public static String getVersion() {
    return version;
  }

  public static boolean isVersion(String v) {
    return v.compareTo(version) == 0;
  }

  public static int getVersionNumber() {
    return Integer.parseInt(version);
  }

  public static String getSmsKeyVersion() {
    return distStore.getValue("SmsKeyVersion");
  }

  // Reference-counted cache of the lines of cfg.cfg
  private static String[] loadConfig() {
    if(cfgLines == null) {
      cfgLines = TextUtil.readLines(appContext, "cfg.cfg");
      depth = 0;
    }

    ++depth;
    return cfgLines;
  }

  private static void releaseConfig() {
    if(cfgLines != null) --depth;

    if(depth == 0) {
      cfgLines = null;
      depth = 0;
    }

  }

  public final boolean selectDistribution(int key) {
    boolean result;
    if(key < 0) {
      result = false;
    } else {
      String[] lines = loadConfig();
      SmsStore newSmsStore = smsStore.findEntry(lines, SmsStore.forIndex(key));
      releaseConfig();
      DistState.setSelected(newSmsStore == null? -1: SmsStore.versionOf(newSmsStore.getIndex()));
      if(newSmsStore != null) {
        smsStore = newSmsStore;
        AssetLoader.smsParams = newSmsStore.params;
      } else {
        smsStore.setValue("-1");
      }

      result = DistState.getSelected() != -1;
    }

    return result;
  }

  public final boolean refreshConfig() {
    int oldVer = DistState.getSelected();
    String[] configLines = loadConfig();
    version = TextUtil.split(";", loadConfig()[0])[0];
    releaseConfig();
    String newCfgVersion = version;
    DistStore store = distStore;

    for(int entry = 0; entry <= 0 && configLines.length > 0; ++entry) {
      String[] distLine = TextUtil.split(";", configLines[0]);
      if(distLine.length > 1) {
        store.putEntry((String[]) store.entries.get("CFG_" + newCfgVersion), distLine);
      }
    }

    int newVer = smsStore.readVersion(configLines) <= oldVer ? -1 : oldVer;

    releaseConfig();
    return selectDistribution(newVer);
  }
}
