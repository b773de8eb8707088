/*
 * Holds a bitmap reference; a static block builds a throwaway Matrix, Canvas and Paint when the
 * class loads.
 */
package com.jalrorel.game.battleboats3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class SpriteBase {
	
	protected Bitmap bitmap = null;
	
	static {
		new Matrix();
		new Canvas();
		new Paint();
	}

	protected SpriteBase() {
	}

}
