package com.evtatec.iink;

/**
 * The different types of a pointer event
 */
public enum PointerEventType
{
	/**
	 * Order of events within one stroke.
	 */
	DOWN,
	MOVE,
	UP,
	CANCEL
}
