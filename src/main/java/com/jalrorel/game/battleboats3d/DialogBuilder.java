package com.jalrorel.game.battleboats3d;

import android.view.View;
import android.widget.ScrollView;

public class DialogBuilder {
  public int type;
  public byte[] data;

  private DialogBuilder() {}

  public DialogBuilder(RecordStore recordStore) {
      this(recordStore, (byte) 0);
  }

  public DialogBuilder(RecordStore recordStore, byte data) {
      this.type = 0;
      this.data = new byte[0];
  }

  public static View.OnClickListener createClickListener(int type) {
    return type == 1? new PrimaryClickListener(): (type == 0? new BackClickListener(): (type == 2? new QuitClickListener(): (type == 3? new SubmitClickListener(): (type == 4? new ExitClickListener(): (type == 5? new LinkClickListener(): (type == 6? new HelpClickListener(): null))))));
  }

  public static void showDialog(String message, Boolean primaryBack, String label, int primaryType, String secondaryLabel, int secondaryType) {
      NumericInputField input = new NumericInputField();
      View[] secondaryButton = new View[]{new ActionButton(label, DialogBuilder.createClickListener(primaryType), input), new ActionButton(secondaryLabel, DialogBuilder.createClickListener(secondaryType), input)};
      View[] buttons = new View[]{secondaryButton[0]};
      View[] inputArray = new View[]{new StyledLabel(message), input, new ButtonPanel(!secondaryLabel.equals("") ? secondaryButton : buttons)};
      View[] labelArray = new View[]{inputArray[0], inputArray[2]};
      ScrollView scrollView = new ScrollView(GameScreen.activity);
      ButtonPanel panel = new ButtonPanel(1, primaryBack.booleanValue() ? inputArray : labelArray);
      scrollView.addView(panel);
      GameScreen.showView(scrollView);
  }

  public int getType() {
      return this.type;
  }

  public void setData(byte[] bytes) {
      this.data = bytes;
  }

  public void setType(int value) {
      this.type = value;
  }

  public byte[] getData() {
      return this.data;
  }
}
