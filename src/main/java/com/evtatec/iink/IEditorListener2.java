/*
 * Extends the editor listener with the newly active block id and the ids of the selected blocks.
 */
package com.evtatec.iink;

/**
 * An IEditorListener that also hears block activation and selection changes.
 */
public interface IEditorListener2 extends IEditorListener
{
  void activeBlockChanged(Editor editor, String blockId);

  void selectionChanged(Editor editor, String[] blockIds);
}
