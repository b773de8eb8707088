package com.jalrorel.game.battleboats3d;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

final class AssetImageView extends ImageView {
  public AssetImageView(String assetName) {
    super(GameScreen.activity);
    InputStream is = null;
    // A missing or unreadable asset is ignored, and the view is left with no image.
    try {
      is = GameScreen.activity.getAssets().open(assetName);
    } catch(IOException e) {
    }
    if(is != null) {
      setImageDrawable(new BitmapDrawable(is));
    }
  }
}
