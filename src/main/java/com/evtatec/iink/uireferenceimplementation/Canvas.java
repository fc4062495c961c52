/*
 * Implements ICanvas on an android.graphics.Canvas. Stroke state lives in strokePaint and fill and
 * text state in fillPaint, and drawPath fills and then strokes each InkPath with whichever paint
 * is not fully transparent. drawText also passes each text to a process-wide callback and counts
 * it in countScript. Both statics are shared by all instances and guarded by the class lock.
 */
package com.evtatec.iink.uireferenceimplementation;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.evtatec.iink.graphics.Color;
import com.evtatec.iink.graphics.FillRule;
import com.evtatec.iink.graphics.ICanvas;
import com.evtatec.iink.graphics.IPath;
import com.evtatec.iink.graphics.LineCap;
import com.evtatec.iink.graphics.LineJoin;

import java.util.EnumSet;
import java.util.Map;

/**
 * The engine's drawing target over an android.graphics.Canvas. Every text the engine draws (the
 * converted handwriting) is also handed to the callback set with setCallback.
 */
public class Canvas implements ICanvas
{
  /**
   * Static, so every Canvas, including the one EditorView creates for each redraw, reports to the
   * same listener; null turns reporting off.
   */
  private static IMyScriptBitmapCallback callback;
  // texts reported since the last setCountScript
  private static int countScript;

  private final android.graphics.Canvas canvas;
  private final Map<String, Typeface> typefaces;
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Path.FillType fillType = Path.FillType.WINDING;
  private float[] dashArray;
  private float dashOffset;

  public Canvas(android.graphics.Canvas canvas, Map<String, Typeface> typefaces)
  {
    this.canvas = canvas;
    this.typefaces = typefaces;
    strokePaint.setStyle(Paint.Style.STROKE);
    fillPaint.setStyle(Paint.Style.FILL);
  }

  public static synchronized void setCallback(IMyScriptBitmapCallback cb)
  {
    callback = cb;
  }

  public static synchronized void setCountScript(int count)
  {
    countScript = count;
  }

  @Override
  public void setStrokeColor(Color color)
  {
    strokePaint.setColor(color.toArgb());
  }

  @Override
  public void setStrokeWidth(float width)
  {
    strokePaint.setStrokeWidth(width);
  }

  @Override
  public void setStrokeLineCap(LineCap lineCap)
  {
    // Any value other than ROUND or SQUARE, including null, maps to BUTT.
    strokePaint.setStrokeCap(lineCap == LineCap.ROUND ? Paint.Cap.ROUND : lineCap == LineCap.SQUARE ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
  }

  @Override
  public void setStrokeLineJoin(LineJoin lineJoin)
  {
    // Any value other than ROUND or BEVEL, including null, maps to MITER.
    strokePaint.setStrokeJoin(lineJoin == LineJoin.ROUND ? Paint.Join.ROUND : lineJoin == LineJoin.BEVEL ? Paint.Join.BEVEL : Paint.Join.MITER);
  }

  @Override
  public void setStrokeMiterLimit(float limit)
  {
    strokePaint.setStrokeMiter(limit);
  }

  @Override
  public void setStrokeDashArray(float[] array)
  {
    dashArray = array;
    // Fewer than two values clear the dashing, because DashPathEffect rejects shorter arrays; the
    // stored offset is used as the phase.
    strokePaint.setPathEffect(array == null || array.length < 2 ? null : new DashPathEffect(array, dashOffset));
  }

  @Override
  public void setStrokeDashOffset(float offset)
  {
    dashOffset = offset;
    // Rebuilds the effect with the stored array, so the offset takes effect whichever setter is
    // called first.
    setStrokeDashArray(dashArray);
  }

  @Override
  public void setFillColor(Color color)
  {
    fillPaint.setColor(color.toArgb());
  }

  @Override
  public void setFillRule(FillRule rule)
  {
    fillType = rule == FillRule.EVENODD ? Path.FillType.EVEN_ODD : Path.FillType.WINDING;
  }

  @Override
  public void setFontProperties(String family, float lineHeight, float size, String style, String variant, int weight)
  {
    Typeface typeface = typefaces == null ? null : typefaces.get(family);
    // A weight of 700 or more makes the text bold and style "italic" makes it italic; 600 stays
    // regular, and "oblique" is not treated as italic.
    int typefaceStyle = (weight >= 700 ? Typeface.BOLD : 0) | ("italic".equals(style) ? Typeface.ITALIC : 0);
    // A typeface loaded for the family is preferred; otherwise Typeface.create looks the family
    // name up among the system fonts.
    fillPaint.setTypeface(typeface != null ? Typeface.create(typeface, typefaceStyle) : Typeface.create(family, typefaceStyle));
    fillPaint.setTextSize(size);
  }

  @Override
  public IPath createPath()
  {
    return new InkPath();
  }

  @Override
  public void drawPath(IPath path)
  {
    Path p = ((InkPath) path).path;
    // The fill rule is applied at draw time, so a setFillRule made after the path was built still
    // counts.
    p.setFillType(fillType);
    // A fill set to Color.NONE has zero alpha and is skipped, which leaves a stroke-only path.
    if (fillPaint.getAlpha() != 0)
      canvas.drawPath(p, fillPaint);
    if (strokePaint.getAlpha() != 0)
      canvas.drawPath(p, strokePaint);
  }

  @Override
  public void drawText(String label, float x, float y, float xmin, float ymin, float xmax, float ymax)
  {
    canvas.drawText(label, x, y, fillPaint);
    IMyScriptBitmapCallback cb;
    // Reads the callback and increments the counter under the same class lock that setCallback and
    // setCountScript use; the callback itself runs outside the lock.
    synchronized (Canvas.class)
    {
      cb = callback;
      countScript++;
    }
    if (cb != null)
      cb.onIdentifyCallbacks(label, xmin, ymin, xmax - xmin, ymax - ymin, fillPaint.getTextSize(), fillPaint.getFontMetrics().descent);
  }

  /**
   * A path built by the engine; elliptic arcs are not offered (the engine sends lines instead).
   */
  public static class InkPath implements IPath
  {
    /**
     * Public so drawPath can draw the Android path directly; drawPath casts every IPath it
     * receives to InkPath.
     */
    public final Path path = new Path();

    @Override
    public void moveTo(float x, float y)
    {
      path.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y)
    {
      path.lineTo(x, y);
    }

    @Override
    public void quadTo(float cx, float cy, float x, float y)
    {
      path.quadTo(cx, cy, x, y);
    }

    @Override
    public void curveTo(float cx1, float cy1, float cx2, float cy2, float x, float y)
    {
      path.cubicTo(cx1, cy1, cx2, cy2, x, y);
    }

    @Override
    public void arcTo(float rx, float ry, float angle, boolean largeArc, boolean sweep, float x, float y)
    {
      // Only the end point is used; the radii, angle and arc flags are ignored.
      path.lineTo(x, y);
    }

    @Override
    public EnumSet<OperationType> unsupportedOperations()
    {
      return EnumSet.of(OperationType.ARC_OPS);
    }

    @Override
    public void closePath()
    {
      path.close();
    }
  }
}
