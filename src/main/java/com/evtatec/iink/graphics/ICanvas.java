/*
 * The drawing target the engine renders through. The setters hold stroke, fill and font state for
 * the drawPath and drawText calls that follow, and createPath makes the IPath objects that are
 * later passed back to drawPath.
 */
package com.evtatec.iink.graphics;

/**
 * The drawing target the engine renders through (Renderer.draw*, Style.applyTo).
 */
public interface ICanvas
{
  void setStrokeColor(Color color);

  void setStrokeWidth(float width);

  void setStrokeLineCap(LineCap lineCap);

  void setStrokeLineJoin(LineJoin lineJoin);

  void setStrokeMiterLimit(float limit);

  void setStrokeDashArray(float[] array);

  void setStrokeDashOffset(float offset);

  void setFillColor(Color color);

  void setFillRule(FillRule rule);

  /**
   * weight is numeric; Canvas treats 700 and above as bold.
   */
  void setFontProperties(String family, float lineHeight, float size, String style, String variant, int weight);

  IPath createPath();

  void drawPath(IPath path);

  /**
   * Draws label with its baseline origin at (x, y); (xmin, ymin, xmax, ymax) is its box.
   */
  void drawText(String label, float x, float y, float xmin, float ymin, float xmax, float ymax);
}
