/*
 * Static hash helpers: a float hashes to its IEEE bit pattern and an int hashes to itself.
 */
package com.evtatec.util;

/**
 * Hash helpers for the value classes (graphics.Style).
 */
public final class Numbers
{
  public static int hashCode(float value)
  {
    return Float.floatToIntBits(value);
  }

  public static int hashCode(int value)
  {
    return value;
  }
}
