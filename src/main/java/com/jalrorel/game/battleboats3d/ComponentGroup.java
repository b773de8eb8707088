package com.jalrorel.game.battleboats3d;

import java.util.Objects;

public final class ComponentGroup extends MenuScreen {
  public ComponentGroup(String title) {
    this(title, null);
  }

  private ComponentGroup(String title, TextFieldBase[] components) {
    setTitle(title);
    if(components != null) for(int i = 0; i < components.length; ++i) addComponent(components[i]);
  }

  private void insertComponent(int index, TextFieldBase component) {
    if(component == null) throw new NullPointerException();
    else if(index < 0 || index > size()) throw new IndexOutOfBoundsException();
    else if(containsComponent(component)) throw new IllegalStateException();
    else {
      component.group = this;
      contentLayout.addView(component.view, index);
    }
  }

  private int addLabel(String text) {
    if(text == null) throw new NullPointerException();
    else {
      return addComponent(new MessageLabel(null, text));
    }
  }

  private TextFieldBase getComponent(int index) {
    if(index < 0 || index >= size()) throw new IndexOutOfBoundsException();
    else {
      return (TextFieldBase)contentLayout.getChildAt(index).getTag();
    }
  }

  private boolean containsComponent(TextFieldBase component) {
    int count = size();

    for(int index = 0; index < count; ++index) {
      if(contentLayout.getChildAt(index).getTag() == component) {
        return true;
      }
    }

    return false;
  }

  public final int addComponent(TextFieldBase component) {
    insertComponent(size(), component);
    return size() - 1;
  }

  protected final int addChecked(TextFieldBase parent, byte[] keyBytes, String field, Object key) {
    KeyHolder holder = new KeyHolder(field);

    try {
      String parentCode = parent.getCode();
      int index = Integer.parseInt(parent.getCode());
      DecodedText decoder = new DecodedText(Objects.requireNonNull((TextInputField) key), holder, keyBytes, field);
      String decoded = decoder.getText();
      defaultStrings[index] = decoded;
      int fieldValue = Integer.parseInt(field);
      addLabel(parentCode + decoded + fieldValue);
      defaultStrings[2] = parent.getCode();
    } catch(Exception e) {
      addComponent(parent);
      addLabel(defaultStrings[0] + "");
    }

    return size();
  }

  public final void removeComponent(int index) {
    if(index < 0 || index >= size()) {
      throw new IndexOutOfBoundsException();
    } else {
      TextFieldBase component = getComponent(index);
      if(component.group == this) component.group = null;
      contentLayout.removeView(component.view);
    }
  }

  public final void setListener(OnlineService service) {
    handler = service;
  }

  public final int size() {
    return contentLayout.getChildCount();
  }
}
