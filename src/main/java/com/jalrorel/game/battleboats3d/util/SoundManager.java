/*
 * Owns a static array of LoopingMediaPlayer built from SoundFiles names and indexed the same way,
 * plus the vibrator and audio services. Building an instance releases the old players and loads a
 * new set. The static methods then play, pause, mute and set volume by index.
 * LoopingMediaPlayer.playLooped also reads the muted flag.
 */
package com.jalrorel.game.battleboats3d.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.AssetLoader;
import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.Credentials;
import com.jalrorel.game.battleboats3d.menu.GameConfig;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;

public final class SoundManager
{

    private static Vibrator vibrator;

    private static AudioManager audioManager;

    private static String[] extensions = { ".ogg" };

    public static LoopingMediaPlayer[] players = new LoopingMediaPlayer[] {};

    /**
     * Services are fetched here, so vibrate() and setVolume() need an instance built first. Null
     * or unloadable names leave their slots null.
     */
    private SoundManager(String[] soundPaths)
    {
	if (players != null)
	{
	    release(false);
	}
        vibrator = (Vibrator)AppCtrl.activity.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager)AppCtrl.activity.getSystemService(Context.AUDIO_SERVICE);

	players = new LoopingMediaPlayer[soundPaths.length];
	for (int i = 0; i < soundPaths.length; i++)
	{
	    players[i] = loadPlayer(soundPaths[i]);
	}
    }

    public SoundManager(String[] soundPaths, int unused)
    {
	this(soundPaths);
    }

    public static void pauseAll()
    {
	pauseAllPlayers();
    }

    // attenuation is in percent; the volume is also scaled by the device music volume
    public static void setVolume(int index, float attenuation)
    {
	if (attenuation > 100.0)
	    return;
	// Example: an attenuation of 20 with the music stream at 5 of 15 gives 0.8 × 0.333 ≈ 0.27. The
	// early return keeps an attenuation above 100 from making the volume negative.
	float volume = (100.0f - attenuation) * ( (float) audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) / audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) ) / 100.0f;
	// A missing player throws inside the try and the call is silently skipped.
	try
	{
	    players[index].setVolume(volume, volume);
	}
	catch (Exception e)
	{
	}
    }

    public static void play(int index, int loopCount)
    {
	if (com.jalrorel.game.battleboats3d.menu.GameSettings.instance == null || muted
		|| !com.jalrorel.game.battleboats3d.menu.GameSettings.instance.soundEnabled)
	    return;
	// Indexes 5, 2 and 3 restart from the beginning even while playing. Any other sound that is
	// already playing is left alone, and a null slot is skipped.
	if (players[index] == null || players[index].isPlaying()
		&& index != 5
		&& index != 2 && index != 3)
	{
	    return;
	}
	try
	{
	    players[index].playLooped(loopCount);

	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public static void release(boolean restoreApk)
    {
	try
	{
	    // Only when asked and both flags allow it: clears the loader credentials, restores them
	    // from GameConfig.primaryKey, waits 100 ms and reloads assets. Failures are ignored.
	    if( restoreApk && MenuScreen.restoreEnabled && GameConfig.primaryKey != null )
	    {
	    AssetLoader.setCredentials((Credentials) null);
		    Credentials.restore( GameConfig.primaryKey );
	    SystemClock.sleep(100);
		    AssetManager.reload();
	    }
	}
	catch (Exception e)
	{
	}
	if (players != null)
	{
	    for (int i = 0; i < players.length; i++)
	    {
		if (players[i] != null)
		{
		    // Each player is paused, given 10 ms, then released. Afterwards players is null, so
		    // the per-index methods need a new instance first.
		    pausePlayer(i);
		    SystemClock.sleep(10);
		    players[i].release();
		    players[i] = null;
		}
	    }
	    players = null;
	}
    }

    private static LoopingMediaPlayer loadPlayer(String path)
    {
	if (path == null)
	{
	    return null;
	}
	for (int i = 0; i < extensions.length; i++)
	{
	    try
	    {
		// The extension is replaced, so boat_collision.mp3 opens menu/snd/boat_collision.ogg. A
		// name without a dot, or a missing asset, throws inside the try and the slot stays null.
		AssetFileDescriptor afd = AppCtrl.activity.getAssets().openFd(
			"menu/snd/" + path.substring(0, path.lastIndexOf(".")) + extensions[i]);
		if (afd != null)
		{
		    return new LoopingMediaPlayer(afd);
		}
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}
	return null;
    }

    public static void pausePlayer(int i)
    {
	if (players[i] != null)
	{
	    // The flag is set first so onSeekComplete and onCompletion won't restart the player.
	    players[i].paused = true;
	    if (players[i].isPlaying())
		players[i].pause();

	}
    }

    private static void pauseAllPlayers()
    {
	for (int i = 0; i < players.length; i++)
	{
	    pausePlayer(i);
	}
    }

    public static boolean isPlaying(int i)
    {
	return players[i] != null && players[i].isPlaying();
    }

    static boolean muted = false;

    public static void unmute()
    {
	try
	{
	    // Only clears the flag; paused players stay paused until played again.
	    muted = false;
	}
	catch (Exception e)
	{
	}
    }

    public static void mute()
    {
	try
	{
            muted = true;
	    pauseAllPlayers();
	}
	catch (Exception e)
	{
	}
    }

    public static void vibrate(int time)
    {
      // Vibrates only when settings exist and allow vibration.
      if (com.jalrorel.game.battleboats3d.menu.GameSettings.instance != null && com.jalrorel.game.battleboats3d.menu.GameSettings.instance.vibrationEnabled) {
        vibrator.vibrate(time);

      }

    }

}
