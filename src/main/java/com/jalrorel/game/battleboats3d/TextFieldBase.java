package com.jalrorel.game.battleboats3d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * J2ME Item: a label above one control, both in one view that is tagged with the item.
 */
public abstract class TextFieldBase {
    public static TextFieldBase writer = null;
    protected MenuScreen group = null;
    protected View view = null;
    protected AssetLoader font = null;
    private final LinearLayout layout;
    private final TextView labelView;
    private View control = null;

    protected TextFieldBase() {
        layout = new LinearLayout(AppCtrl.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTag(this);
        labelView = new TextView(AppCtrl.activity);
        labelView.setVisibility(View.GONE);
        layout.addView(labelView);
        view = layout;
    }

    public void setLabel(String label) {
        labelView.setText(label);
        labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setCaption(String caption) {
        setLabel(caption);
    }

    public void setIndex(int index) {
    }

    /** Puts the control under the label, in place of the one before. */
    public void setView(View v) {
        if (control == v)
            return;
        if (control != null)
            layout.removeView(control);
        if (v.getParent() instanceof ViewGroup && v.getParent() != layout)
            ((ViewGroup) v.getParent()).removeView(v);
        control = v;
        layout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void refresh() {
        layout.requestLayout();
        layout.invalidate();
    }

    /** The item's code: its label, read as a number by the callers. */
    public String getCode() {
        return getLabel();
    }

    /** Item state changed: tells the listener of the form the item is on. */
    public void validate() {
        if (group != null && group.handler != null)
            group.handler.itemStateChanged(this);
    }

    /** J2ME Item.setLayout: only the placement, never the input constraints. */
    public void setInputType(int layoutFlags) {
        if ((layoutFlags & 0x800) != 0)
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public String getSourcePath(Object info) {
        return null;
    }

    public String readSavedValue() {
        return null;
    }
}
