package com.evtatec.iink;

import com.evtatec.iink.graphics.ICanvas;
import com.evtatec.iink.graphics.IStrokerFactory;
import com.evtatec.iink.graphics.Point;
import com.evtatec.iink.graphics.Transform;
import com.evtatec.util.IAutoCloseable;

/**
 * Class to draw the digital ink and add new temporary strokes to the current digital ink. <br>
 * Renderer contains target and global view transformation matrix.<br>
 * <p>
 * You must close all the renderers when they are not used anymore.<br>
 */
public class Renderer implements IAutoCloseable
{
	public Renderer(final Engine engine, final float dpiX, final float dpiY, final IRenderTarget renderTarget)
	{
		// The native side receives this instance, so it can call back viewTransformChanged on it.
		this.nativeRef = NativeFunctions.createRenderer(engine.nativeRef, dpiX, dpiY, renderTarget, this);
		this.renderTarget = renderTarget;
		// The listener list is built after the native renderer, so a callback fired during
		// creation would find it null.
		this.listeners = new ListenerList<>();
	}

	/**
	 * Private here, unlike the public checks in the other wrappers.
	 */
	private final void checkNotClosed()
	{
		if (this.nativeRef == 0L)
		{
			throw new IllegalStateException(Renderer.class.getName() + " closed");
		}
	}

	public final void addListener(final IRendererListener listener)
	{
		this.checkNotClosed();
		this.listeners.add(listener);
	}

	/**
	 * Close the renderer, should be done when this object is not used anymore.<br>
	 */
	@Override
	public final void close()
	{
		if (this.nativeRef != 0L)
		{
			NativeFunctions.destroyRenderer(this.nativeRef);
			this.nativeRef = 0L;
		}
	}

	/**
	 * Completes a draw begun by drawModelAsync; startTime must be the value that call returned.
	 */
	public final void commitModelDraw(final long startTime)
	{
		this.checkNotClosed();
		NativeFunctions.commitModelDraw(this.nativeRef, startTime);
	}

	/**
	 * Draw background in area of interest.
	 *
	 * @param x Origin x in target coordinates
	 * @param y Origin y in target coordinates
	 * @param width width in target coordinates
	 * @param height height in target coordinates
	 * @param canvas Graphic canvas to draw with
	 */
	public final void drawBackground(final int x,
			final int y,
			final int width,
			final int height,
			final ICanvas canvas)
	{
		this.checkNotClosed();
		NativeFunctions.drawBackground(this.nativeRef, x, y, width, height, canvas);
	}

	public final void drawCaptureStrokes(final int x,
			final int y,
			final int width,
			final int height,
			final ICanvas canvas)
	{
		this.checkNotClosed();
		NativeFunctions.drawCaptureStrokes(this.nativeRef, x, y, width, height, canvas);
	}

	/**
	 * Draws the current digital ink content.
	 *
	 * @param x Origin x in target coordinates
	 * @param y Origin y in target coordinates
	 * @param width width in target coordinates
	 * @param height height in target coordinates
	 * @param canvas Graphic canvas to draw with
	 */
	public final void drawModel(final int x, final int y, final int width, final int height, final ICanvas canvas)
	{
		// Synchronous draw: start the async draw, then commit it at once with the same start time.
		final long startTime = this.drawModelAsync(x, y, width, height, canvas);
		this.commitModelDraw(startTime);
	}

	public final long drawModelAsync(final int x,
			final int y,
			final int width,
			final int height,
			final ICanvas canvas)
	{
		this.checkNotClosed();
		return NativeFunctions.drawModelAsync(this.nativeRef, x, y, width, height, canvas);
	}

	public final void drawTemporaryItems(final int x,
			final int y,
			final int width,
			final int height,
			final ICanvas canvas)
	{
		this.checkNotClosed();
		NativeFunctions.drawTemporaryItems(this.nativeRef, x, y, width, height, canvas);
	}

	/**
	 * Retrieve dpiX passed to the renderer.<br>
	 *
	 * @return dpiX
	 */
	public float getDpiX()
	{
		this.checkNotClosed();
		return NativeFunctions.getDpiX(this.nativeRef);
	}

	/**
	 * Retrieve dpiY passed to the renderer.<br>
	 *
	 * @return dpiY
	 */
	public float getDpiY()
	{
		this.checkNotClosed();
		return NativeFunctions.getDpiY(this.nativeRef);
	}

	/**
	 * Retrieve the size of a pixel based on target dpi and current ZOOM.
	 *
	 * @return pixel size
	 */
	public float getPixelSize()
	{
		this.checkNotClosed();
		return NativeFunctions.getPixelSize(this.nativeRef);
	}

	/**
	 * Get the render target related to a renderer.<br>
	 *
	 * @return the RenderTarget if associated, null otherwise.
	 */
	public IRenderTarget getRenderTarget()
	{
		// Has no closed check, so it still returns the target after close.
		return this.renderTarget;
	}

	/**
	 * Retrieve current view offset for this renderer.
	 *
	 * @return offset
	 */
	public final Point getViewOffset()
	{
		this.checkNotClosed();
		return NativeFunctions.getViewOffset(this.nativeRef);
	}

	/**
	 * Retrieve current view ZOOM for this renderer.<br>
	 *
	 * @return scale
	 */
	public final float getViewScale()
	{
		this.checkNotClosed();
		return NativeFunctions.getViewScale(this.nativeRef);
	}

	/**
	 * Retrieve current view transform for this renderer.
	 *
	 * @return transform
	 */
	public Transform getViewTransform()
	{
		this.checkNotClosed();
		return NativeFunctions.getViewTransform(this.nativeRef);
	}

	/**
	 * Check if the renderer is closed.<br>
	 */
	public final boolean isClosed()
	{
		return (this.nativeRef == 0L);
	}

	/**
	 * Add a custom stroker implementation.<br>
	 *
	 * @param strokerCreationOptions The string describing the custom stroker. Must match the one used inside a recognizer.
	 * @param strokerFactory The factory that allows the renderer to instantiate a stroker
	 */
	public final void registerStroker(final String strokerCreationOptions,
			final IStrokerFactory strokerFactory)
	{
		this.checkNotClosed();
		NativeFunctions.registerStroker(this.nativeRef, strokerCreationOptions, strokerFactory);
	}

	/**
	 * Throws after close, like addListener, even though the list still exists.
	 */
	public final void removeListener(final IRendererListener l)
	{
		this.checkNotClosed();
		this.listeners.remove(l);
	}

	/**
	 * Set the view offset for this renderer.
	 *
	 * @param offsetX
	 * @param offsetY
	 */
	public final void setViewOffset(final float offsetX, final float offsetY)
	{
		this.checkNotClosed();
		NativeFunctions.setViewOffset(this.nativeRef, offsetX, offsetY);
	}

	/**
	 * Modify current view scale for this renderer.
	 *
	 * @param scale
	 */
	public final void setViewScale(final float scale)
	{
		this.checkNotClosed();
		NativeFunctions.setViewScale(this.nativeRef, scale);
	}

	/**
	 * Remove a custom stroker implementation.<br>
	 *
	 * @param strokerCreationOptions The string describing the custom stroker. Must match the one used inside a recognizer.
	 */
	public final void unregisterStroker(final String strokerCreationOptions)
	{
		this.checkNotClosed();
		NativeFunctions.unregisterStroker(this.nativeRef, strokerCreationOptions);
	}

	/**
	 * Runs without a closed check; it notifies each listener with this renderer.
	 */
	public final void viewTransformChanged()
	{
		this.listeners.forEach(new ListenerList.Consumer<IRendererListener>()
		{
			@Override
			public void accept(final IRendererListener listener)
			{
				listener.viewTransformChanged(Renderer.this);
			}
		});
	}

	/**
	 * Modify current view scale by multiplying with the given value for this renderer.<br>
	 *
	 * @param factor The ZOOM factor
	 */
	public final void zoom(final float factor)
	{
		this.checkNotClosed();
		NativeFunctions.zoom(this.nativeRef, factor);
	}

	/**
	 * Modify current view scale by multiplying with the given value for this renderer, with respect
	 * to the given point, in target coordinates.<br>
	 *
	 * @param focus focus
	 * @param factor ZOOM factor
	 */
	public final void zoomAt(final Point focus, final float factor)
	{
		this.checkNotClosed();
		// The focus is in target coordinates; a null focus throws NullPointerException.
		NativeFunctions.zoomAt(this.nativeRef, focus.x, focus.y, factor);
	}

	/**
	 * Wraps an existing native handle and does not register this instance with the native side,
	 * unlike the other constructor.
	 */
	public Renderer(final long nativeRef, final IRenderTarget renderTarget)
	{
		this.nativeRef = nativeRef;
		this.renderTarget = renderTarget;
		this.listeners = new ListenerList<>();
	}

	/**
	 * Native Ref.
	 */
	public long nativeRef;

	/**
	 * The target specific RenderTarget
	 */
	public IRenderTarget renderTarget;

	/**
	 * Listeners are kept on the Java side only; only viewTransformChanged notifies them.
	 */
	public ListenerList<IRendererListener> listeners;
}
