/*
 * Builds an Android text entry field for the menus and keeps its length limit and input style in
 * line with integer constraints. The constructor has the UI thread create the EditText and polls
 * until it exists, then sets label and text, attaches the listener and applies the constraints.
 * The low 16 bits of the constraints pick the kind of input, and higher bits add password,
 * read-only and capitalisation flags. A phone field also gets a browse button, wired to the same
 * listener, when the app holds the contacts permission.
 */
package com.jalrorel.game.battleboats3d;

import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Vector;

public final class TextInputField extends TextFieldBase {
	
	protected EditText editText = null;
	protected Button browseButton = null;
	protected int maxLength = 0;
    protected int inputType = 0;
    
    protected  InputFieldListener textWatcher = new InputFieldListener(this);
	
	/**
	 * Rejects maxSize below 1 and initial text longer than maxSize before any view is built; null
	 * text is allowed.
	 */
	public TextInputField(String label, String text, int maxSize, int constraints) {
		if (  maxSize < 1 ||
			(text != null) && (text.length() > maxSize)
		) throw new IllegalArgumentException();
		// Must come first, since editText is created on the UI thread and the following calls use
		// it.
		awaitViewReady();
		setLabel(label);
		editText.setText(text);
		editText.addTextChangedListener(textWatcher);
		maxLength = maxSize;
		inputType = constraints;
		applyInputType();
	}
	
	/**
	 * Uses and clears Platform.overrideValue in place of key, and stores the lookup's value in
	 * loader.lastValue. If that value is key itself, it returns the lookup ValueKey; otherwise it
	 * returns the table, or key's text as a whole number when it parses. Any exception gives null.
	 */
	protected static Object tryLookup(ValueKey key, AssetLoader loader) {
		ValueKey lookupKey = new ValueKey("", 1);
		Object result = lookupKey;
		try {
			Object target = Platform.overrideValue != null ? Platform.overrideValue : key;
			Platform.overrideValue = null;
			if ((loader.lastValue = ValueKey.tableFor(lookupKey.getKey()).get(target)) != key) {
				result = ValueKey.tableFor(lookupKey.getKey());
				if (result == null) {
					result = null;
				} else {
					try {
						result = "" + Integer.parseInt(key.getKey());
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	private void applyInputType() {
		final Vector filters = new Vector();
		filters.addElement(new InputFilter.LengthFilter(maxLength));
		View targetView;
		int type;
		// the low 16 bits select the kind of input, the higher bits are flags
		switch (inputType & 0xffff) {
		case 0:
			targetView = editText;
			type = InputType.TYPE_CLASS_TEXT;
		break;
		case 1:
			targetView = editText;
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		break;
		case 2:
			targetView = editText;
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
		break;
		// The browse button is added only when checkPermission returns 0,
		// PackageManager.PERMISSION_GRANTED; a failed check counts as not granted.
		case 3: {
			boolean hasContacts;
			try {
				hasContacts = AppCtrl.activity.getPackageManager().checkPermission(
					"android.permission.READ_CONTACTS", AppCtrl.activity.getPackageName()
				) == 0;
			} catch(Exception e) {
				hasContacts = false;
			}
			if(hasContacts) {
				LinearLayout browseLayout = new LinearLayout(AppCtrl.activity);
				browseLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT,
						1.0F);
				// Weight 1 lets the EditText take the row's spare width while the button keeps its
				// natural size.
				browseLayout.addView(editText, p);
				// The button is made once and reused if the input type is applied again.
				if(browseButton == null) {
					browseButton = new Button(AppCtrl.activity);
					
					browseButton.setText(" . . . ");
					browseButton.setOnClickListener(textWatcher);
				}
				p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				browseLayout.addView(browseButton, p);
				
				targetView = browseLayout;
			} else {
				targetView = editText;
			}
			// The phone class is set whether or not the button was added.
			type = InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_URI;
		break;
		}
		case 4:
			targetView = editText;
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
		break;
		case 5:
			targetView = editText;
			type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
					| InputType.TYPE_NUMBER_FLAG_DECIMAL;
		break;
		default:
			targetView = editText;
			type = InputType.TYPE_CLASS_TEXT;
		break;
		}

		// For example, constraints 0x10002 give a signed number field with the password bit set,
		// and 0x20000 makes the field disabled and unfocusable.
		if((inputType & 0x10000) != 0) {
			type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		boolean enabled = true;
		if((inputType & 0x20000) != 0) {
			enabled = false;
		}
		if((inputType & 0x100000) != 0) {
			type |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
		}
		if((inputType & 0x200000) != 0) {
			type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
		}

		// Only the length filter is added, so the array has exactly one element.
		InputFilter[] filterArray = new InputFilter[filters.size()];
		for(int i=0;i<filterArray.length;i++) {
			filterArray[i] = (InputFilter)filters.elementAt(i);
		}
		editText.setFilters(filterArray);
		editText.setEnabled(enabled);
		editText.setFocusable(enabled);
		editText.setInputType(type);
		// The row layout is shown for a phone field with the button, otherwise the EditText
		// itself.
		setView(targetView);
	}
	private final void awaitViewReady() {
		// The poll ends only when InitRunnable has set editText; it has no timeout.
		AppCtrl.activity.runOnUiThread(new InitRunnable(this));
 
			
			while(editText==null) SystemClock.sleep(20L);
	}
	@Override
	public final String getSourcePath(Object p1) {
		String sourcePath;
		try {
			// Stores the app's sourceDir in Platform.args[0] and appends it parsed as an integer;
			// if that throws, the same is done with the account name's text in args[1].
			sourcePath = (Platform.args[0] = ((ApplicationInfo)p1).sourceDir) + Integer.parseInt(Platform.args[0]);
		} catch(Exception e) {
          sourcePath = (Platform.args[1] = OnlineService.toUtfBytes(Platform.accountName, true)) + Integer.parseInt(Platform.args[1]);
		}
		return sourcePath;
	}

	@Override
	public final String readSavedValue() {
		String result = null;
		try {			
			ConfigReader reader = new ConfigReader(Platform.args);
		    ConfigReader.sourceMode = AssetLoader.defaultSource;
			reader.load();
			// Gives the third element of the loaded data, an empty string when there is no data,
			// and null if loading fails.
			result = (reader.data == null) ? "" : (String) ((Object[]) reader.data)[2];
		} catch(Exception e) {
			
		}
		return result;
	}

	public final String getText() {
		return editText.getText().toString();
	}

	public final int getMaxLength() {
		return maxLength;
	}

	public final void setText(String text) {
		// Same length rule as the constructor; null passes through to the EditText.
		if ((text != null) && (text.length() > maxLength)) {
		    throw new IllegalArgumentException();
		}
		editText.setText(text);
		
	}
}
