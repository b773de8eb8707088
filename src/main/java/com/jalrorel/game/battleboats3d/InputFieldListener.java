package com.jalrorel.game.battleboats3d;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputFieldListener implements TextWatcher, View.OnClickListener {
  final TextInputField owner;
  
  InputFieldListener(TextInputField field) {
    this.owner = field;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    owner.validate();
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onClick(View v) {
    synchronized(owner.editText) {
      if (v == owner.browseButton) {
        new ContactPickTask(this).execute();
        SystemClock.sleep(10L);
      }
    }
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
