package com.evtatec.iink;

/** Enum type to describe the conversion states.*/
public enum ConversionState {

	/**
	 * The ordinal is the bit position in ContentNode's conversion flags, so order matters.
	 */
	HANDWRITING,

	DIGITAL_PUBLISH,

	DIGITAL_EDIT

}
