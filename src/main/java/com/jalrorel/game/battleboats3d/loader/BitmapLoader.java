package com.jalrorel.game.battleboats3d.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.menu.MenuLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image behind each texture id. Ids 3 and 4 are the canvases MenuLayout draws the menu on;
 * every other id is the asset gl/data/bitmaps/t<id>.
 */
public final class BitmapLoader
{
  public static Bitmap loadBitmap(int id)
  {
    if (id == 3 || id == 4)
      return MenuLayout.getBitmap(id);
    Bitmap bitmap = null;
    try
    {
      InputStream in = AssetManager.openAsset("gl/data/bitmaps/t" + id);
      bitmap = BitmapFactory.decodeStream(in);
      in.close();
    }
    catch (IOException ex)
    {
      Log.v("MyLog", "class=BitmapLoader\nmethod=loadBitmap\nexception=IOException", ex);
    }
    return bitmap;
  }
}
