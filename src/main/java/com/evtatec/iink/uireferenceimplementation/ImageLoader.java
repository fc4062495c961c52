/*
 * Holds the one editor whose content images are loaded. The reference is public, final and fixed
 * at construction.
 */
package com.evtatec.iink.uireferenceimplementation;

import com.evtatec.iink.Editor;

/**
 * Loads the images an editor's content refers to; kept by the EditorView it is set on.
 */
public class ImageLoader
{
  public final Editor editor;

  public ImageLoader(Editor editor)
  {
    this.editor = editor;
  }
}
