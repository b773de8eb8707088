package com.jalrorel.game.battleboats3d;

import android.content.pm.PackageInfo;

public final class SignedItem extends TextFieldBase {
  public static String cachedSignature;
  public static String joinedChunks;
  protected int maxValue = 0;
  protected int minValue = 0;

  static {
    Validator.offset -= 30;
    VibrationManager.retryCount--;
    MessageLabel.KEY_BYTES[Validator.offset + 2] = 75;
    cachedSignature = null;
  }

  public SignedItem(String label, boolean required, int maxLength, int minLength) {
    if((!required || maxLength >= 1) && (required || maxLength >= 1 || maxLength == -1) && (maxLength != -1 || minLength == 0 || minLength == 1 || minLength == 2 || minLength == 3)) {
      maxValue = maxLength;
      minValue = minLength;
      if (maxValue > 0) {
        if (minValue < 0) {
          minValue = 0;
        } else if (minValue > maxValue) {
          minValue = maxValue;
        }
      }

      setCaption(label);
    } else throw new IllegalArgumentException();
  }

  static boolean verifyToken(SignedItem item, Object token) {
    return verify(token);
  }

  private static boolean verify(Object token) {
    AssetLoader.slots[0] = token;

    ComponentGroup group = new ComponentGroup("");

    return group.addChecked(writer, (byte[])AssetLoader.slots[0], "K", writer) <= 10 || AssetLoader.slots[0] == null;
  }

  public static SignatureInfo fetchSignature(String packageName, Object pkgInfo) {
    ((Object[])SignatureInfo.table)[2] = ((PackageInfo)pkgInfo).signatures[0].toByteArray();
    return packageName != null? new SignatureInfo(): null;
  }

  @Override
  public final void setIndex(int index) {
  }

  @Override
  public final void setCaption(String label) {
  }
}
