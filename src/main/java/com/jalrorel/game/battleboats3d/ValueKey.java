package com.jalrorel.game.battleboats3d;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.Hashtable;

/**
 * J2ME ChoiceGroup: choice type 1 exclusive, 2 multiple, 4 pop-up; one button per element.
 */
public final class ValueKey extends TextFieldBase implements CompoundButton.OnCheckedChangeListener {
    private static final Hashtable tables = new Hashtable();
    private final int choiceType;
    private final String key;
    private final LinearLayout buttons = new LinearLayout(AppCtrl.activity);
    private CompoundButton[] choices = new CompoundButton[0];

    public ValueKey(String label, int choiceType) {
        this(label, choiceType, new String[0], null);
    }

    public ValueKey(String label, int choiceType, String[] elements, Object images) {
        if (choiceType != 1 && choiceType != 2 && choiceType != 4)
            throw new IllegalArgumentException();
        this.choiceType = choiceType;
        this.key = label;
        setLabel(label);
        buttons.setOrientation(LinearLayout.VERTICAL);
        choices = new CompoundButton[elements.length];
        for (int i = 0; i < elements.length; i++) {
            choices[i] = choiceType == 2 ? new CheckBox(AppCtrl.activity) : new RadioButton(AppCtrl.activity);
            choices[i].setText(elements[i]);
            choices[i].setOnCheckedChangeListener(this);
            buttons.addView(choices[i]);
        }
        setView(buttons);
    }

    public static Hashtable tableFor(String name) {
        return name == null ? null : (Hashtable) tables.get(name);
    }

    public final String getKey() {
        return key;
    }

    public final int size() {
        return choices.length;
    }

    public final boolean isChecked(int index) {
        return choices[index].isChecked();
    }

    public final void setChecked(int index, boolean checked) {
        choices[index].setChecked(checked);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked && choiceType != 2) {
            for (int i = 0; i < choices.length; i++)
                if (choices[i] != button)
                    choices[i].setChecked(false);
        }
        validate();
    }
}
