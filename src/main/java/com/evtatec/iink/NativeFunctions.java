/*
 * Declares the JNI entry points into the native engine; every method is static and native, so its
 * body lives in the libraries that NativeLibrary loads. Native objects are addressed by long
 * handles: methods such as createEngine, createEditor, createPart or openPackage return one, and
 * every method except createEngine takes a handle as its first argument. The class keeps no Java
 * state of its own.
 */
package com.evtatec.iink;

import com.evtatec.iink.graphics.ICanvas;
import com.evtatec.iink.graphics.IStrokerFactory;
import com.evtatec.iink.graphics.Point;
import com.evtatec.iink.graphics.Rectangle;
import com.evtatec.iink.graphics.Style;
import com.evtatec.iink.graphics.Transform;
import com.evtatec.iink.text.IFontMetricsProvider;
import com.evtatec.util.IPredicate;

import java.nio.channels.WritableByteChannel;
import java.util.Map;

public class NativeFunctions
{
  /**
   * Triggers NativeLibrary's static initializer so the libraries are loaded before any native
   * method here is first linked; if IINK_PREVENT_NATIVE_LIBS_LOADING is "true" they must already
   * be loaded by other means, or the first call throws UnsatisfiedLinkError.
   */
  static
  {
    NativeLibrary.init();
  }

  /**
   * addBlock and addImage share the position, block type and int mime code; only addBlock sends
   * content data, and both return a String to the caller.
   */
  public static final native String addBlock(long handle, float x, float y, String type, int mimeType, String data);

  public static final native String addImage(long handle, float x, float y, String type, int mimeType);

  public static final native boolean canRedo(long handle);

  public static final native boolean canUndo(long handle);

  public static final native void clampViewOffset(long handle, Point offset);

  public static final native void clear(long handle);

  public static final native long clonePart(long handle, long state);

  public static final native void commitModelDraw(long handle, long part);

  public static final native void compile(long handle, String dependencies, String result);

  public static final native void convert(long handle, String partId, int state);

  public static final native ContentNode createContentNodes(long handle, ContentTree structure);

  public static final native void copy(long handle, String format);

  public static final native long createDragAndDropSession(long handle);

  /**
   * Besides two handles, the Java Editor object itself is passed down, and the long returned is
   * the native editor handle.
   */
  public static final native long createEditor(long handle, long configuration, Editor editor);

  /**
   * The one entry point that takes no handle: the configuration arrives as raw bytes and the
   * returned long is the handle for later calls.
   */
  public static final native long createEngine(byte[] configuration);

  public static final native long createParameterSet(long handle);

  public static final native long createPart(long handle, String type);

  public static final native long createRecognitionAssetsBuilder(long handle);

  /**
   * Passes the Java Renderer together with its render target, size and display DPI; the long
   * result is the native renderer handle.
   */
  public static final native long createRenderer(long handle, float size, float displayDpi, IRenderTarget renderTarget,
      Renderer renderer);

  public static final native void deletePackage(long handle, String partId);

  public static final native void destroyConfiguration(long handle);

  public static final native long destroyDragAndDropSession(long handle);

  public static final native void destroyEditor(long handle);

  public static final native void destroyEngine(long handle);

  public static final native void destroyPackage(long handle);

  public static final native void destroyParameterSet(long handle);

  public static final native void destroyPart(long handle);

  public static final native void destroyRecognitionAssetsBuilder(long handle);

  public static final native void destroyRenderer(long handle);

  /**
   * The three export variants differ in where output goes: doExport1 returns it as a String,
   * doExport2 writes to a file path and doExport3 to a WritableByteChannel; the latter two also
   * receive an IImageDrawer, and all three take a parameter set handle.
   */
  public static final native String doExport1(long handle, String partId, int mimeType, long parameterSet);

  public static final native void doExport2(long handle, String partId, String path, int mimeType,
      IImageDrawer imageDrawer, long parameterSet);

  public static final native void doExport3(long handle, String partId, WritableByteChannel channel, int mimeType,
      IImageDrawer imageDrawer, long parameterSet);

  /**
   * Import takes the mime code before the part id, the reverse of the export variants' argument
   * order.
   */
  public static final native void doImport(long handle, int mimeType, String partId, String data);

  public static final native boolean dragAndDropCanDrop(long handle, float x, float y);

  public static final native void dragAndDropCancel(long handle);

  public static final native void dragAndDropDrop(long handle, float x, float y);

  /**
   * The drag item size travels as a Rectangle object in both directions, while positions are
   * passed as separate float coordinates.
   */
  public static final native Rectangle dragAndDropGetDragItemSize(long handle);

  public static final native void dragAndDropSetDragItemSize(long handle, Rectangle rect);

  public static final native void dragAndDropStart(long handle, float x, float y);

  public static final native void dragAndDropUpdate(long handle, float x, float y);

  /**
   * All four draw calls take the same integer viewport rectangle plus an ICanvas to draw into.
   */
  public static final native void drawBackground(long handle, int viewportX, int viewportY, int viewportWidth,
      int viewportHeight, ICanvas canvas);

  public static final native void drawCaptureStrokes(long handle, int viewportX, int viewportY, int viewportWidth,
      int viewportHeight, ICanvas canvas);

  /**
   * Unlike its void siblings this returns a long to the caller.
   */
  public static final native long drawModelAsync(long handle, int viewportX, int viewportY, int viewportWidth,
      int viewportHeight, ICanvas canvas);

  public static final native void drawTemporaryItems(long handle, int viewportX, int viewportY, int viewportWidth,
      int viewportHeight, ICanvas canvas);

  public static final native void extractObject(long handle, String partId, String objectId);

  /**
   * Each typed getter comes in two forms: the plain one takes only a key, the one suffixed 2 also
   * takes a fallback parameter named defaut of the same type.
   */
  public static final native boolean getBoolean(long handle, String key);

  public static final native boolean getBoolean2(long handle, String key, boolean defaut);

  public static final native String getCompilationErrors(long handle);

  public static final native long getConfiguration(long handle);

  public static final native float getDpiX(long handle);

  public static final native float getDpiY(long handle);

  public static final native long getDragAndDropSession(long handle);

  public static final native long getEditorConfiguration(long handle);

  public static final native double getNumber(long handle, String key);

  public static final native double getNumber2(long handle, String key, double defaut);

  public static final native long getPackageMetadata(long handle);

  public static final native long getPartById(long handle, String id);

  public static final native long getPartByIndex(long handle, int i);

  public static final native int getPartCount(long handle);

  public static final native String getPartId(long handle);

  public static final native long getPartMetadata(long handle);

  public static final native String getPartType(long handle);

  public static final native Rectangle getPartViewBox(long handle);

  public static final native  String getPenStyle(long handle);

  public static final native  String getPenStyleClasses(long handle);

  public static final native float getPixelSize(long handle);

  public static final native int getPossibleRedoCount(long handle);

  public static final native int getPossibleUndoCount(long handle);

  public static final native long getSection(long handle, String section);

  public static final native String getString(long handle, String key);

  public static final native String getString2(long handle, String key, String defaut);

  public static final native String[] getStringArray(long handle, String key);

  public static final native String[] getStringArray2(long handle, String key, String[] defaut);

  /**
   * Supported mime types come back as int codes, not MimeType values; part types, block types and
   * recognition asset types come back as strings.
   */
  public static final native int[] getSupportedAddBlockDataMimeTypes(long handle, String mimeType);

  public static final native String[] getSupportedAddBlockTypes(long handle);

  public static final native int[] getSupportedExportMimeTypes(long handle, String type);

  public static final native int[] getSupportedImportMimeTypes(long handle, String type);

  public static final native String[] getSupportedPartTypes(long handle);

  public static final native String[] getSupportedRecognitionAssetsTypes(long handle);

  public static final native int[] getSupportedTargetConversionStates(long handle, String type);

  public static final native String getTheme(long handle);

  public static final native String getUndoRedoIdAt(long handle, int index);

  public static final native int getUndoStackIndex(long handle);

  public static final native int getViewHeight(long handle);

  public static final native Point getViewOffset(long handle);

  public static final native float getViewScale(long handle);

  public static final native Transform getViewTransform(long handle);

  public static final native int getViewWidth(long handle);

  public static final native String hitBlock(long handle, float x, float y);

  public static final native int indexOfPart(long handle, long state);

  public static final native void injectJson(long handle, String value);

  public static final native boolean isEmpty(long handle, String arrayKey);

  public static final native boolean isIdle(long handle);

  public static final native boolean isScrollAllowed(long handle);

  /**
   * Hands the predicate named animationSupported to native code and receives a map from String to
   * Style.
   */
  public static final native Map<String, Style> listStyleClasses(long handle, IPredicate<String> animationSupported);

  /**
   * Open options reach native code as a single int rather than an enum.
   */
  public static final native long openPackage(long handle, String path, int options);

  public static final native void paste(long handle, float x, float y);

  public static final native void pointerCancel(long handle, int pointerId);

  /**
   * The three single-pointer calls share coordinates, a long timestamp, force, and int pointer
   * type and id; only pointerDown returns a value, a String.
   */
  public static final native String pointerDown(long handle, float x, float y, long timestamp, float force,
      int pointerType, int pointerId);

  /**
   * Batch form: an array of PointerEvent objects in one call, with a flag named
   * pointerTypeSequential.
   */
  public static final native void pointerEvents(long handle, PointerEvent[] events, boolean pointerTypeSequential);

  public static final native void pointerMove(long handle, float x, float y, long timestamp, float force,
      int pointerType, int pointerId);

  public static final native void pointerUp(long handle, float x, float y, long timestamp, float force,
      int pointerType, int pointerId);

  public static final native void redo(long handle);

  /**
   * Stroker factories are registered per pointer type string; unregisterStroker needs only that
   * string.
   */
  public static final native void registerStroker(long handle, String pointerType, IStrokerFactory strokerFactory);

  public static final native void removeBlock(long handle, String blockId);

  /**
   * The first handle is the package, the second the part to remove from it.
   */
  public static final native void removePart(long handle, long partHandle);

  public static final native void save(long handle);

  public static final native void saveAs(long handle, String path);

  public static final native void saveToTemp(long handle);

  /**
   * Setters mirror the getters but have no default form; string arrays are written under a key
   * named arrayKey.
   */
  public static final native void setBoolean(long handle, String key, boolean value);

  /**
   * Passes the Java Configuration object itself as the listener.
   */
  public static final native void setConfigurationListener(long handle, Configuration listener);

  public static final native void setFontMetricsProvider(long handle, IFontMetricsProvider fontMetricsProvider);

  public static final native void setNumber(long handle, String key, double value);

  public static final native void setPackageMetadata(long handle, long state);

  public static final native void setPart(long handle, long state);

  public static final native void setPartMetadata(long handle, long state);

  public static final native void setPenStyle(long handle, String value);

  public static final native void setPenStyleClasses(long handle, String value);

  public static final native void setString(long handle, String key, String value);

  public static final native void setStringArray(long handle, String arrayKey, String[] value);

  public static final native void setTheme(long handle, String theme);

  /**
   * The view offset is set with float coordinates while the view size uses ints.
   */
  public static final native void setViewOffset(long handle, float x, float y);

  public static final native void setViewScale(long handle, float scale);

  public static final native void setViewSize(long handle, int width, int height);

  public static final native void store(long handle, String path);

  public static final native void undo(long handle);

  public static final native void unregisterStroker(long handle, String pointerType);

  public static final native void waitForIdle(long handle);

  public static final native void zoom(long handle, float scale);

  /**
   * zoomAt adds an x, y position to the scale that zoom takes alone.
   */
  public static final native void zoomAt(long handle, float scale, float x, float y);
}
