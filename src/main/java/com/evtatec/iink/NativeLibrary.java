/*
 * Loads the native libraries when the class is first initialized and translates between Java enums
 * and the int bit masks used with native code. Each layer or path operation maps to the bit 1 <<
 * ordinal, so reordering those enum constants changes every mask here.
 */
package com.evtatec.iink;

import com.evtatec.iink.graphics.IPath;

import java.util.EnumSet;
import java.util.Locale;

public class NativeLibrary
{
  static {
    // Any value other than the exact string "true", including an unset property, lets loading go
    // ahead.
    if (!"true".equals(System.getProperty("IINK_PREVENT_NATIVE_LIBS_LOADING"))) {
      loadLibraries();
    }
  }

  public static final void loadLibraries() {
    // Locale.US keeps lowercasing independent of the device locale; on a dalvik VM one extra
    // library is loaded before the other two.
    if (System.getProperty("java.vm.name", "").toLowerCase(Locale.US).equals("dalvik")) {
      System.loadLibrary("c++_shared");
    }
    System.loadLibrary("MyScriptEngine");
    System.loadLibrary("iink");
  }

  /**
   * The argument is a single-bit mask despite its name: 1 << k returns the layer whose ordinal is
   * k, and zero or several bits give null.
   */
  public static final IRenderTarget.LayerType getLayer(int layerOrdinal) {
    if (layerOrdinal == 1 << IRenderTarget.LayerType.BACKGROUND.ordinal()) {
      return IRenderTarget.LayerType.BACKGROUND;
    }
    if (layerOrdinal == 1 << IRenderTarget.LayerType.MODEL.ordinal()) {
      return IRenderTarget.LayerType.MODEL;
    }
    if (layerOrdinal == 1 << IRenderTarget.LayerType.TEMPORARY.ordinal()) {
      return IRenderTarget.LayerType.TEMPORARY;
    }
    if (layerOrdinal == 1 << IRenderTarget.LayerType.CAPTURE.ordinal()) {
      return IRenderTarget.LayerType.CAPTURE;
    }
    return null;
  }

  public static final EnumSet<IRenderTarget.LayerType> getLayerSet(int layersMask) {
    EnumSet<IRenderTarget.LayerType> layers = EnumSet.noneOf(IRenderTarget.LayerType.class);
    // Each of the four bits is tested separately, so the BACKGROUND and CAPTURE bits together
    // yield a two-element set; other bits are ignored.
    if ((layersMask & (1 << IRenderTarget.LayerType.BACKGROUND.ordinal())) != 0) {
      layers.add(IRenderTarget.LayerType.BACKGROUND);
    }
    if ((layersMask & (1 << IRenderTarget.LayerType.MODEL.ordinal())) != 0) {
      layers.add(IRenderTarget.LayerType.MODEL);
    }
    if ((layersMask & (1 << IRenderTarget.LayerType.TEMPORARY.ordinal())) != 0) {
      layers.add(IRenderTarget.LayerType.TEMPORARY);
    }
    if ((layersMask & (1 << IRenderTarget.LayerType.CAPTURE.ordinal())) != 0) {
      layers.add(IRenderTarget.LayerType.CAPTURE);
    }
    return layers;
  }

  public static final int getPathUnsupportedOperations(IPath path) {
    EnumSet<IPath.OperationType> operations = path.unsupportedOperations();
    int mask = 0;
    // Only CURVE_OPS, QUAD_OPS and ARC_OPS are translated; any other unsupported operation adds no
    // bit.
    if (operations.contains(IPath.OperationType.CURVE_OPS)) {
      mask |= 1 << IPath.OperationType.CURVE_OPS.ordinal();
    }
    if (operations.contains(IPath.OperationType.QUAD_OPS)) {
      mask |= 1 << IPath.OperationType.QUAD_OPS.ordinal();
    }
    if (operations.contains(IPath.OperationType.ARC_OPS)) {
      mask |= 1 << IPath.OperationType.ARC_OPS.ordinal();
    }
    return mask;
  }

  // Calling this only ensures the static initializer above has run.
  public static void init() {
  }
}
