/*
 * A MediaPlayer over an asset file descriptor that replays itself a set number of times.
 * playLooped() seeks to 0, onSeekComplete() starts playback unless paused, and onCompletion()
 * seeks back again while loops remain.
 */
package com.jalrorel.game.battleboats3d.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public final class LoopingMediaPlayer extends MediaPlayer implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
  public int loopCount = 1;
  public boolean prepared = false;
  public boolean paused = false;
  public LoopingMediaPlayer(AssetFileDescriptor afd) throws IOException {
    super();
    setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    setOnSeekCompleteListener(this);
    setOnCompletionListener(this);
    setOnPreparedListener(this);
    prepare();
  }

  public final void playLooped(int loopCount) {
    // Ignored until onPrepared sets prepared, and while SoundManager is muted.
    if(!prepared)return;
    if (!SoundManager.muted) {
      this.loopCount = loopCount;
      paused = false;
      seekTo(0);
    }
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    // A count of -1 loops forever. Otherwise playLooped(3) plays three times, as each completion
    // steps the count 3, 2, 1 and playback stops at 1.
    if ((loopCount > 1 || loopCount == -1) && !paused) {
      if (loopCount > 1)
        loopCount--;
      mp.seekTo(0);

    }
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
	prepared = true;
  }

  @Override
  public final void onSeekComplete(MediaPlayer mp) {
    if (!paused) {
      try {
        Thread.sleep(10);
        mp.start();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  @Override
  public final void release() {
    // Clearing prepared turns later playLooped calls into no-ops.
    prepared = false;
    super.release();
  }
}
