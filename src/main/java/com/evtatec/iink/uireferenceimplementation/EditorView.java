/*
 * An Android view that hosts an Editor. setEngine creates a Renderer that targets this view and an
 * Editor on top of it, and the renderer calls invalidate whenever areas change. Dirty areas are
 * merged into one Rect and drawn by a single posted task into an offscreen bitmap, which onDraw
 * then copies to the screen. The bitmap is rebuilt on every size change, and close releases the
 * editor and the renderer.
 */
package com.evtatec.iink.uireferenceimplementation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evtatec.iink.Editor;
import com.evtatec.iink.Engine;
import com.evtatec.iink.IRenderTarget;
import com.evtatec.iink.Renderer;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows an Editor's content: the view is the editor's render target; each invalidate redraws the
 * area, on the UI thread, into an offscreen bitmap through Canvas, which onDraw then shows.
 */
public class EditorView extends View implements IRenderTarget
{
  private Renderer renderer;
  private Editor editor;
  private Map<String, Typeface> typefaces = new HashMap<>();
  private ImageLoader imageLoader;
  private Bitmap bitmap;
  private final Rect dirty = new Rect();

  public EditorView(Context context)
  {
    this(context, null);
  }

  public EditorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setEngine(Engine engine)
  {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    renderer = engine.createRenderer(metrics.xdpi, metrics.ydpi, this);
    editor = engine.createEditor(renderer);
    // Before layout the size is zero, and onSizeChanged sets the view size later instead.
    if (getWidth() > 0 && getHeight() > 0)
      editor.setViewSize(getWidth(), getHeight());
  }

  public Editor getEditor()
  {
    return editor;
  }

  public void setTypefaces(Map<String, Typeface> typefaces)
  {
    this.typefaces = typefaces;
  }

  public void setImageLoader(ImageLoader imageLoader)
  {
    this.imageLoader = imageLoader;
  }

  public void close()
  {
    // The editor is closed before the renderer it was created on.
    if (editor != null)
      editor.close();
    if (renderer != null)
      renderer.close();
    editor = null;
    renderer = null;
    imageLoader = null;
  }

  @Override
  public void invalidate(Renderer renderer, EnumSet<IRenderTarget.LayerType> layers)
  {
    // A whole-target request becomes a request for the full view bounds.
    invalidate(renderer, 0, 0, getWidth(), getHeight(), layers);
  }

  /**
   * Areas asked for before the UI thread gets to them are redrawn together, in one pass.
   */
  @Override
  public void invalidate(final Renderer renderer, int x, int y, int width, int height, EnumSet<IRenderTarget.LayerType> layers)
  {
    synchronized (dirty)
    {
      // Only the first request after a drain posts a task; later ones just grow the union.
      // (0,0,10,10) plus x 20, y 20, size 5 gives (0,0,25,25). The layers argument is not used,
      // and every layer is redrawn.
      boolean pending = !dirty.isEmpty();
      dirty.union(x, y, x + width, y + height);
      if (pending)
        return;
    }
    post(new Runnable()
    {
      @Override
      public void run()
      {
        Rect area;
        synchronized (dirty)
        {
          // Copies and clears the area under the lock, so requests that arrive during rendering
          // post a new task.
          area = new Rect(dirty);
          dirty.setEmpty();
        }
        render(renderer, area);
      }
    });
  }

  private void render(Renderer renderer, Rect area)
  {
    // Skips rendering before the first size, after close, or when the request came from a renderer
    // that a later setEngine replaced.
    if (bitmap == null || renderer != this.renderer || renderer.isClosed())
      return;
    android.graphics.Canvas target = new android.graphics.Canvas(bitmap);
    target.clipRect(area);
    // Clears the clipped area to transparent so the layers are not drawn over stale pixels.
    target.drawColor(0, PorterDuff.Mode.CLEAR);
    Canvas canvas = new Canvas(target, typefaces);
    // Layers are drawn from background to capture strokes, so live ink is drawn on top.
    renderer.drawBackground(area.left, area.top, area.width(), area.height(), canvas);
    renderer.drawModel(area.left, area.top, area.width(), area.height(), canvas);
    renderer.drawTemporaryItems(area.left, area.top, area.width(), area.height(), canvas);
    renderer.drawCaptureStrokes(area.left, area.top, area.width(), area.height(), canvas);
    // super.invalidate schedules onDraw; the overloads above belong to the renderer protocol.
    super.invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // A new bitmap is blank, so the full invalidate below repaints it; a zero size drops the
    // bitmap.
    bitmap = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
    if (editor != null && bitmap != null)
    {
      editor.setViewSize(w, h);
      invalidate(renderer, EnumSet.allOf(IRenderTarget.LayerType.class));
    }
  }

  @Override
  protected void onDraw(android.graphics.Canvas canvas)
  {
    super.onDraw(canvas);
    if (bitmap != null)
      canvas.drawBitmap(bitmap, 0, 0, null);
  }
}
