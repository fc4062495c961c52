/*
 * A plain mutable record of one pointer sample with type, x and y, time t, f, pointer kind and
 * pointer id.
 */
package com.evtatec.iink;

/**
 * One pointer event of a batch (Editor.pointerEvents), handed to native code as is.
 */
public class PointerEvent
{
  public PointerEventType eventType;
  public float x;
  public float y;
  public long t;
  public float f;
  public PointerType pointerType;
  public int pointerId;
}
