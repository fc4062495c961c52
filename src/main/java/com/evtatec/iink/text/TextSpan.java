/*
 * Pairs a begin and end position with a Style, exposed both through getters and as public fields.
 */
package com.evtatec.iink.text;

import com.evtatec.iink.graphics.Style;

public class TextSpan
{
  public TextSpan(int beginPosition, int endPosition, Style style)
  {
    this.beginPosition = beginPosition;
    this.endPosition = endPosition;
    this.style = style;
  }

  public int getBeginPosition()
  {
    return beginPosition;
  }

  public int getEndPosition()
  {
    return endPosition;
  }

  public Style getStyle()
  {
    return style;
  }

  /**
   * These fields are public and non-final, so callers can reassign them directly after
   * construction.
   */
  public int beginPosition;
  public int endPosition;

  public Style style;
}
