package com.jalrorel.game.battleboats3d.menu;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.util.SoundManager;

/**
 * The quit path: stops the sound and finishes the activity, whose onDestroy ends the program.
 */
final class LoaderTask implements Runnable {
	@Override
	public final void run() {
		SoundManager.release(MenuScreen.openLinkAtExit);
		if (AppCtrl.activity != null) {
			AppCtrl.activity.finish();
		}
		MenuScreen.quitting = false;
	}
}
