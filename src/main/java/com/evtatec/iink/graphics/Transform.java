/*
 * A mutable affine transform with public coefficients that starts as the identity.
 */
package com.evtatec.iink.graphics;

/**
 * Affine transform: x' = xx*x + xy*y + tx, y' = yx*x + yy*y + ty. The default is the identity.
 */
public class Transform
{
  public double xx = 1, yx = 0, xy = 0, yy = 1, tx = 0, ty = 0;
}
