/*
 * Feeds gesture state into AssetManager for the exit check in GameSurfaceView.onTouchEvent: a
 * double tap sets doubleTapped, and a scroll records the total drag from the down point.
 */
package com.jalrorel.game.battleboats3d;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalrorel.game.battleboats3d.menu.MenuScreen;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	public GestureHandler(AppCtrl ctrl) {
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent evt) {
		AssetManager.doubleTapped = true;
		return  true;
	}

	@Override
	public final boolean onScroll(MotionEvent downEvent, MotionEvent endEvent, float distanceX, float distanceY)
	{
		// The centre zone is a circle whose radius is a third of the shorter side; on 480 by 800
		// that is 160 pixels around (240, 400).
		final float radius = Math.min(MenuScreen.screenWidth, MenuScreen.screenHeight) * 2.0f / 6.0f;
		float x = endEvent.getX();
		float y = endEvent.getY();
		// a scroll ending near the screen centre cancels the double-tap state
		if ((x - MenuScreen.screenWidth / 2) * (x - MenuScreen.screenWidth / 2) + (y - MenuScreen.screenHeight / 2) * (y - MenuScreen.screenHeight / 2) < radius * radius) {
			AssetManager.doubleTapped = false;
		}
		
		AssetManager.dragX = endEvent.getX() - downEvent.getX();
		AssetManager.dragY = endEvent.getY() - downEvent.getY();
		
		return true;
	}
}
