/*
 * Editor callbacks: a part switch is reported both before and after it happens, content changes
 * list the affected block ids, and errors name the block and a message.
 */
package com.evtatec.iink;

/**
 * Receives the Editor's native callbacks (Editor.partChanging/partChanged/contentChanged/onError).
 */
public interface IEditorListener
{
  void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart);

  void partChanged(Editor editor);

  void contentChanged(Editor editor, String[] blockIds);

  void onError(Editor editor, String blockId, String message);
}
