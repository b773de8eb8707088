package com.jalrorel.game.battleboats3d.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

/**
 * The 2D layer of the menu: texts, values, labels, stats and pictures drawn into the bitmaps of
 * texture 4 (the menu layer, 1024x1024) and texture 3 (the achievement board, 512x256).
 * Each slot of the menu layer is a rectangle of texture 4 (left, top, width, height in SLOTS).
 */
public final class MenuLayout {
	public static final int SLOT_COUNT = 76;
	public static final short[] SLOTS = new short[SLOT_COUNT * 4];
	// the text width and the height of each slot
	public static final short[] slotWidths = new short[SLOT_COUNT];
	public static final short[] slotHeights = new short[SLOT_COUNT];
	// the text each slot shows, null when it is empty
	public static final String[] shown = new String[SLOT_COUNT];
	public static final Bitmap layer = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
	public static final Bitmap board = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
	private static final Canvas layerCanvas = new Canvas(layer);
	private static final Canvas boardCanvas = new Canvas(board);
	private static final Paint clearPaint = new Paint();
	private static final Paint bitmapPaint = new Paint();
	private static final String[] statValues = new String[SLOT_COUNT];
	private static final int[] statDeltas = new int[SLOT_COUNT];
	private static boolean statsChanged = false;

	static {
		clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		bitmapPaint.setFilterBitmap(true);
		place(62, 0, 0, 512, 256);
		place(64, 512, 0, 512, 256);
		place(60, 0, 256, 512, 192);
		place(61, 512, 256, 512, 192);
		place(63, 0, 448, 512, 128);
		place(75, 512, 448, 512, 128);
		place(72, 0, 576, 384, 256);
		place(65, 384, 576, 128, 128);
		for (int i = 0; i < 6; i++) {
			place(66 + i, 384 + i % 2 * 64, 704 + i / 2 * 64, 64, 64);
		}
		// the small slots (labels, values, stats) fill cells of 128x32
		int cell = 0;
		for (int slot = 0; slot < SLOT_COUNT; slot++) {
			if (slot < 60 || slot == 73 || slot == 74) {
				if (cell < 56) {
					place(slot, 512 + cell % 4 * 128, 576 + cell / 4 * 32, 128, 32);
				} else {
					place(slot, (cell - 56) % 4 * 128, 896 + (cell - 56) / 4 * 32, 128, 32);
				}
				cell++;
			}
		}
	}

	private static void place(int slot, int x, int y, int w, int h) {
		SLOTS[slot * 4] = (short) x;
		SLOTS[slot * 4 + 1] = (short) y;
		SLOTS[slot * 4 + 2] = (short) w;
		SLOTS[slot * 4 + 3] = (short) h;
		slotWidths[slot] = (short) w;
		slotHeights[slot] = (short) h;
	}

	// the bitmap behind texture 3 or 4
	public static Bitmap getBitmap(int textureId) {
		return textureId == 3 ? board : layer;
	}

	private static Rect rect(int slot) {
		int x = SLOTS[slot * 4];
		int y = SLOTS[slot * 4 + 1];
		return new Rect(x, y, x + SLOTS[slot * 4 + 2], y + SLOTS[slot * 4 + 3]);
	}

	private static void clear(int slot) {
		layerCanvas.drawRect(rect(slot), clearPaint);
		shown[slot] = null;
		MenuScreen.needsRefresh = true;
	}

	// draws the lines of text from firstLine on, as many as the slot holds
	public static void setText(int slot, String text, short[] lineOffsets, int firstLine) {
		clear(slot);
		int lineHeight = Text.lineHeight();
		int lines = slotHeights[slot] / lineHeight;
		Rect r = rect(slot);
		StringBuffer page = new StringBuffer();
		for (int i = 0; i < lines && firstLine + i < lineOffsets.length - 1; i++) {
			String line = text.substring(lineOffsets[firstLine + i], lineOffsets[firstLine + i + 1]).trim();
			layerCanvas.drawText(line, r.left, r.top + (i + 1) * lineHeight - lineHeight / 4, Text.paint);
			if (i > 0) {
				page.append('\n');
			}
			page.append(line);
		}
		shown[slot] = page.toString();
	}

	public static void setTextBuffer(int slot, String text, short[] lineOffsets, int firstLine) {
		setText(slot, text, lineOffsets, firstLine);
	}

	/**
	 * code >= 0: text code; -1: nothing; -2, -3: the sound and vibration switch (on/off);
	 * -4: the language name; -10 and less: the number -10 - code.
	 */
	public static void setValue(int slot, int code) {
		String value;
		if (code >= 0) {
			value = Text.get(code);
		} else if (code == -2) {
			value = Text.get(Session.current.soundEnabled ? 17 : 18);
		} else if (code == -3) {
			value = Text.get(Session.current.vibrationEnabled ? 17 : 18);
		} else if (code == -4) {
			value = GameConfig.itemNames[Text.language];
		} else if (code <= -10) {
			value = "" + (-10 - code);
		} else {
			clear(slot);
			return;
		}
		setLabel(slot, value);
	}

	public static void setLabel(int slot, String text) {
		clear(slot);
		Rect r = rect(slot);
		layerCanvas.drawText(text, r.left, r.top + Text.lineHeight(), Text.paint);
		shown[slot] = text;
	}

	// the picture scaled into the slot
	public static void setBitmap(int slot, Bitmap bitmap) {
		clear(slot);
		if (bitmap != null) {
			layerCanvas.drawBitmap(bitmap, null, rect(slot), bitmapPaint);
		}
	}

	// one cell of the equipment grid (6 columns, 5 rows) from x, y
	public static void setBitmapRegion(int slot, Bitmap bitmap, int x, int y) {
		clear(slot);
		Rect src = new Rect(x, y, x + bitmap.getWidth() / 6, y + bitmap.getHeight() / 5);
		layerCanvas.drawBitmap(bitmap, src, rect(slot), bitmapPaint);
	}

	// copies a w x h region of src to dx, dy of texture 3 (target 3) or 4
	public static void drawRegion(Bitmap src, int sx, int sy, int dx, int dy, int w, int h, int target) {
		Canvas canvas = target == 3 ? boardCanvas : layerCanvas;
		canvas.drawBitmap(src, new Rect(sx, sy, sx + w, sy + h), new Rect(dx, dy, dx + w, dy + h), null);
		MenuScreen.needsRefresh = true;
	}

	// a shop stat: its value and the change the chosen item makes; drawn by refresh
	public static void setStat(int slot, String value, int delta) {
		statValues[slot] = value;
		statDeltas[slot] = delta;
		statsChanged = true;
	}

	public static void refresh() {
		if (statsChanged) {
			statsChanged = false;
			for (int slot = 0; slot < SLOT_COUNT; slot++) {
				if (statValues[slot] != null) {
					setLabel(slot, statValues[slot] + (statDeltas[slot] > 0 ? " +" + statDeltas[slot] : statDeltas[slot] < 0 ? " " + statDeltas[slot] : ""));
				}
			}
		}
	}

	// empties every slot, for a new screen
	public static void clearScene() {
		layer.eraseColor(0);
		for (int slot = 0; slot < SLOT_COUNT; slot++) {
			shown[slot] = null;
			statValues[slot] = null;
		}
		statsChanged = false;
		MenuScreen.needsRefresh = true;
	}
}
