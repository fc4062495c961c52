/*
 * Receives redraw requests from a Renderer, either for whole layers or for a rectangle within
 * chosen layers.
 */
package com.evtatec.iink;

import java.util.EnumSet;

public interface IRenderTarget
{
	public enum LayerType
	{
		BACKGROUND, MODEL, TEMPORARY, CAPTURE
	};

	public void invalidate(Renderer renderer, EnumSet<LayerType> layers);

	public void invalidate(Renderer renderer, int x, int y, int width, int height, EnumSet<LayerType> layers);
}
