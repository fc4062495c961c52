/*
 * A mutable 2D point in float coordinates whose fields are set directly.
 */
package com.evtatec.iink.graphics;

public class Point
{
  public float x;
  public float y;

  public Point(float x, float y)
  {
    this.x = x;
    this.y = y;
  }
}
