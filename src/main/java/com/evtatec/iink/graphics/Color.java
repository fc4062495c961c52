/*
 * An immutable RGBA colour value, compared and hashed by its packed int and convertible to
 * Android's ARGB order.
 */
package com.evtatec.iink.graphics;

/**
 * A colour as 0xRRGGBBAA.
 */
public class Color
{
  public static final Color NONE = new Color(0x00000000);
  public static final Color BLACK = new Color(0x000000ff);

  public final int rgba;

  public Color(int rgba)
  {
    this.rgba = rgba;
  }

  /**
   * As an Android 0xAARRGGBB int.
   */
  public final int toArgb()
  {
    // Rotates alpha from the low byte to the high byte, so BLACK, 0x000000ff, gives 0xff000000.
    // NONE gives 0, which is fully transparent.
    return (rgba >>> 8) | (rgba << 24);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Color && ((Color) o).rgba == rgba;
  }

  @Override
  public int hashCode()
  {
    return rgba;
  }

  @Override
  public String toString()
  {
    return String.format("#%08x", rgba);
  }
}
