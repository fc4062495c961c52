/*
 * Builds a map from family name to Typeface for the .ttf and .otf files in the assets fonts
 * folder. If listing the folder fails, the map comes back empty.
 */
package com.evtatec.iink.uireferenceimplementation;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the font files under assets/fonts, keyed by family name (the file name without extension).
 */
public final class FontUtils
{
  public static final String FONTS_DIR = "fonts";

  public static Map<String, Typeface> loadFontsFromAssets(AssetManager assets)
  {
    Map<String, Typeface> typefaces = new HashMap<>();
    try
    {
      String[] files = assets.list(FONTS_DIR);
      for (String file : files == null ? new String[0] : files)
      {
        String lower = file.toLowerCase();
        if (lower.endsWith(".ttf") || lower.endsWith(".otf"))
        {
          // Both extensions are four characters long, so dropping four gives the family name:
          // "Serif.ttf" gives "Serif", and the letter case is kept.
          typefaces.put(file.substring(0, file.length() - 4), Typeface.createFromAsset(assets, FONTS_DIR + "/" + file));
        }
      }
    }
    catch (IOException e)
    {
      // no fonts folder: the system typefaces are used
    }
    return typefaces;
  }
}
