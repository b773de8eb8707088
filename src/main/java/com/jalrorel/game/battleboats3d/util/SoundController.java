/*
 * Sets the game's sound policy on top of SoundManager. loadSounds() builds the player set for the
 * menu or the game. playSound() plays an effect and pauses the oldest of the last three effects it
 * started. playTrack() switches the background music. recentSoundIds is that shared window of
 * three ids, with -1 for an empty slot.
 */
package com.jalrorel.game.battleboats3d.util;

public final class SoundController {
	private static int[] recentSoundIds = new int[3];
	public static boolean gameSoundsEnabled = false;

	public static boolean menuTrackNext = true;
	private static boolean gameTrackNext = true;
	
	public static void pauseAll() {
		SoundManager.pauseAll();
	}
	public static void playSound(int soundIndex, float attenuation) {
        // The id about to leave the window is paused before the new one is pushed, which limits
        // how many effects started here overlap.
        if (recentSoundIds[0] != -1)
        {
        	SoundManager.pausePlayer(recentSoundIds[0]);
        }
        pushRecentId(recentSoundIds, soundIndex);

        SoundManager.setVolume(soundIndex, attenuation);
		SoundManager.play(soundIndex, 1);

        // attenuation is passed to setVolume, so vibration comes only for these effects played at
        // almost full volume.
        if ((soundIndex == 0 || soundIndex == 4 || soundIndex == 6 || soundIndex == 5 || soundIndex == 10)
                && attenuation < 0.10f) {
        	SoundManager.vibrate(75);
        }
	}
	public static void playTrack(boolean isMenuTrack) {
		// Music starts when game sounds are off or the settings enable sound. A request for the
		// family already playing returns early, so repeated calls don't restart it.
		if (!gameSoundsEnabled || isSoundEnabled()) {

			if (isMenuTrack) {
				if (isMenuTrackPlaying())
				{
					return;
				}
			}
			else if (isGameTrackPlaying())
			{
				return;
			}
	
			pauseAll();
			if (isMenuTrack) {
				// After the first menu request menuTrackNext stays false, so MENU_TRACK_2 plays
				// unless other code sets the public flag back. Game tracks alternate 19, 20, 19.
				SoundManager.play(menuTrackNext ? SoundFiles.MENU_TRACK_1 : SoundFiles.MENU_TRACK_2, 100); 
				menuTrackNext = false;
			} else {
				SoundManager.play(gameTrackNext ? SoundFiles.GAME_TRACK_1 : SoundFiles.GAME_TRACK_2, 100);
				gameTrackNext = !gameTrackNext;
			}
		}
	}
	/**
	 * Shifts the window left and appends newId. A shifted copy of newId becomes -1, so a later
	 * pause won't stop the replay just started: [5, 7, 5] pushing 7 gives [-1, 5, 7].
	 */
	private final static void pushRecentId(int[] recentSoundIds, int newId) {
	        for( int i = 0; i < (recentSoundIds.length - 1); i++ )
	        {
	        	if(recentSoundIds[i + 1] == newId)
	        		recentSoundIds[i] = -1;
	        	else recentSoundIds[i] = recentSoundIds[i + 1];
	        	
	        }
	        recentSoundIds[recentSoundIds.length -1] = newId;
	}
	public static void muteAll() {
		SoundManager.mute();
	}
	public static void loadSounds(boolean loadMenuSound) {
        // Clearing the window keeps old ids from pausing players in the new set.
        for( int i = 0; i < recentSoundIds.length; i++ ) recentSoundIds[i] = -1;
        new SoundManager(loadMenuSound ? SoundFiles.menuSounds : SoundFiles.gameSounds, 0);
	}
	public static void unmuteAll() {
		SoundManager.unmute();
	}
	private final static boolean isMenuTrackPlaying() {
			return SoundManager.isPlaying(SoundFiles.MENU_TRACK_1) || SoundManager.isPlaying(SoundFiles.MENU_TRACK_2);
	}
	private final static boolean isGameTrackPlaying() {
			return SoundManager.isPlaying(SoundFiles.GAME_TRACK_1) || SoundManager.isPlaying(SoundFiles.GAME_TRACK_2);
	}
	private final static boolean isSoundEnabled()
        {
                return com.jalrorel.game.battleboats3d.menu.GameSettings.instance != null && com.jalrorel.game.battleboats3d.menu.GameSettings.instance.soundEnabled;
        }
}
