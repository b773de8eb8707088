package com.jalrorel.game.battleboats3d;

import java.util.Hashtable;

public final class LicensedContainer extends MenuScreen {
  public static byte[] MAGIC_BYTES = new byte[]{0, 2, 122, 117};
  private static boolean initialized = false;
  protected TextInputField content = null;

  public LicensedContainer(String name, String label, int charLimit, int inputType) {
    setTitle(name);
    content = new TextInputField((String)null, label, charLimit, inputType);
    contentLayout.addView(content.view);
  }

  // Runs only once; later calls return false
  public static boolean checkLicense(Object limit) {
    Object limit1 = limit;
    boolean result;
    String actual;

    if(initialized) {
      result = false;
    } else {
      initialized = true;
      MessageLabel.defaultValue = Defaults.value;
      Credentials.length = 64;

      try {
        actual = Platform.impl.signatureFor(AppCtrl.activity.getPackageManager().getApplicationInfo(AppCtrl.activity.getPackageName(), 0));
      } catch(Exception e) {
        actual = Platform.impl.defaultSignature();
      }

      result = limit1.equals(actual);
    }

    return result;
  }

  @Override
  public final void onError(Exception e) {
    if(e == null) {
      super.onError(new Exception());
    } else {
      byte[] source = (byte[])fetch(MenuBase.currentKey);
      byte[] digest = (byte[])((Hashtable)TextInputField.tryLookup((ValueKey)MenuBase.currentKey, new AssetLoader("", 7, 0))).get(VibrationManager.keyBytes);

      for(int i = 0; i < source.length; ++i) {
        digest[i] = source[i];
      }
    }

  }

  public final String getText() {
    return content.getText();
  }

  public final int getMaxLength() {
    return content.getMaxLength();
  }
}
