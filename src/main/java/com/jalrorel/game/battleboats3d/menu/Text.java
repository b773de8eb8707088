package com.jalrorel.game.battleboats3d.menu;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.AssetLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The menu texts of the current language and the font they are drawn with.
 * The texts of language n are the asset menu/lang/n.txt, one "id=text" a line, "\n" for a line break;
 * a language without its own file shows the texts of language 0.
 */
public class Text {
	public static int language = 0;
	public static final Paint paint = new Paint();
	private static Typeface font = null;
	private static String[] texts = new String[0];

	static {
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(14);
	}

	public static void loadFont(String path) {
		try {
			font = Typeface.createFromAsset(AppCtrl.activity.getAssets(), path);
		} catch (Exception ex) {
			font = null;
		}
	}

	public static void setLanguage(int aLanguage) {
		language = aLanguage;
		paint.setTypeface(font == null || GameConfig.useDefaultFont ? Typeface.DEFAULT : font);
		if (!load(aLanguage)) {
			load(0);
		}
	}

	private static boolean load(int aLanguage) {
		try {
			InputStream in = AssetLoader.openResource("menu/lang/" + aLanguage + ".txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String[] table = new String[0];
			String line;
			while ((line = reader.readLine()) != null) {
				int split = line.indexOf('=');
				if (split <= 0 || line.startsWith("#")) {
					continue;
				}
				int id = Integer.parseInt(line.substring(0, split).trim());
				if (id >= table.length) {
					String[] grown = new String[id + 1];
					System.arraycopy(table, 0, grown, 0, table.length);
					table = grown;
				}
				table[id] = line.substring(split + 1).replace("\\n", "\n");
			}
			reader.close();
			texts = table;
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static String get(int id) {
		return id >= 0 && id < texts.length && texts[id] != null ? texts[id] : "";
	}

	// the online service's texts, looked up by name
	public static String lookup(String key) {
		String text = Localization.get(key);
		return text == null ? "" : text;
	}

	public static int lineHeight() {
		return (int) paint.getTextSize() * 5 / 4;
	}

	/**
	 * Wraps s[start..end) to lines at most width pixels wide, breaking after spaces and at line breaks.
	 * Returns the offset where each line starts, then end; so length - 1 is the number of lines.
	 */
	public static short[] wrapLines(String s, int start, int end, short width) {
		short[] offsets = new short[16];
		int count = 0;
		offsets[count++] = (short) start;
		int lineStart = start;
		while (lineStart < end) {
			int lineEnd = lineStart;
			int lastBreak = -1;
			while (lineEnd < end && s.charAt(lineEnd) != '\n') {
				if (paint.measureText(s, lineStart, lineEnd + 1) > width && lineEnd > lineStart) {
					break;
				}
				if (s.charAt(lineEnd) == ' ') {
					lastBreak = lineEnd + 1;
				}
				lineEnd++;
			}
			if (lineEnd < end && s.charAt(lineEnd) == '\n') {
				lineEnd++;
			} else if (lineEnd < end && lastBreak > lineStart) {
				lineEnd = lastBreak;
			}
			if (count == offsets.length) {
				short[] grown = new short[count * 2];
				System.arraycopy(offsets, 0, grown, 0, count);
				offsets = grown;
			}
			offsets[count++] = (short) lineEnd;
			lineStart = lineEnd;
		}
		if (count == 1) {
			offsets[count++] = (short) end;
		}
		short[] result = new short[count];
		System.arraycopy(offsets, 0, result, 0, count);
		return result;
	}
}
