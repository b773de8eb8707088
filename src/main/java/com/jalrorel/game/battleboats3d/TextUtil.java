package com.jalrorel.game.battleboats3d;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

final class TextUtil {
  private TextUtil() {
  }

  /**
   * The lines of a UTF-8 text asset, without line ends. A missing asset gives no lines.
   */
  public static String[] readLines(Context context, String assetName) {
    Vector lines = new Vector();
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
      String line;
      while((line = in.readLine()) != null) lines.addElement(line);
      in.close();
    } catch(Exception e) {
    }

    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }

  /**
   * Splits text at every separator; empty fields are kept, so "" gives one empty field.
   */
  public static String[] split(String separator, String text) {
    Vector parts = new Vector();
    int start = 0;
    int pos;
    while((pos = text.indexOf(separator, start)) != -1) {
      parts.addElement(text.substring(start, pos));
      start = pos + separator.length();
    }
    parts.addElement(text.substring(start));

    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  /**
   * Puts the values, in order, in the place of the % marks of text.
   */
  public static String fill(String text, String[] values) {
    StringBuffer sb = new StringBuffer();
    int next = 0;
    for(int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if(c == '%' && next < values.length) {
        sb.append(values[next++]);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
