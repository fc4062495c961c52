/*
 * Listener that receives the Renderer each time that renderer's view transform changes.
 */
package com.evtatec.iink;

public interface IRendererListener
{
  void viewTransformChanged(Renderer renderer);
}
