package com.jalrorel.game.battleboats3d;

/**
 * The application-property source (MIDlet style). Its properties come from the app properties asset.
 */
public class AppHost {
	public String getProperty(String key) {
		return new DeviceProbe().getAppProperty(key);
	}
}
