package com.jalrorel.game.battleboats3d;

import android.widget.TextView;

public final class MessageLabel extends TextFieldBase {
  public static Object defaultValue = MessageLabel.KEY_BYTES;
  public static final byte[] KEY_BYTES = new byte[]{35, 17, -14, -31, 35, 17, -12, 68, 35, 25, -15, -1, 19, -19};
  protected TextView label = new TextView(AppCtrl.activity);

  public MessageLabel(String caption, String text) {
    this(caption, text, 0);
  }

  private MessageLabel(String caption, String text, int alignment) {
    Platform.initialize();
    if(alignment != 0 && alignment != 1 && alignment != 2) throw new IllegalArgumentException();
    setCaption(caption);
    font = new AssetLoader(OnlineService.toUtfBytes(LicensedContainer.MAGIC_BYTES, true), 4, 0);
    setLabelText(text);
    setView(label);
  }

  private void setLabelText(String text) {
    label.setText(text);
    refresh();
  }
}
