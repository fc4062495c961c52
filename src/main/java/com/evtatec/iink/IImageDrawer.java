package com.evtatec.iink;

/**
 * Draws the images of an export (Editor.export_); handed to native code as is.
 */
public interface IImageDrawer
{
}
