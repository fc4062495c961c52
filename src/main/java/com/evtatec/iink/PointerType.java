package com.evtatec.iink;

/**
 * The different types of a pointer.
 */
public enum PointerType
{
	/**
	 * Kind of device that produced the event.
	 */
	PEN,
	TOUCH,
	ERASER
}
