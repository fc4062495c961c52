/*
 * Receives render results. Canvas.drawText calls the text variant with the box origin, size, font
 * size and descent, and the other methods take bitmaps, image bytes, a convert type or an editor.
 */
package com.evtatec.iink.uireferenceimplementation;

import android.graphics.Bitmap;

import com.evtatec.iink.Editor;

/**
 * Receives what the engine renders through Canvas: each recognized text with its box and font.
 */
public interface IMyScriptBitmapCallback
{
  void convertTypeCallback(int convertType);

  void onIdentifyCallbacks(String text, float x, float y, float width, float height, float fontSize, float lineDescent);

  void onIdentifyCallbacks(Bitmap bitmap);

  void onIdentifyCallbacks(byte[] imageByte);

  void scriptEndCallback(Editor editor);
}
