package com.evtatec.iink;

import com.evtatec.util.IAutoCloseable;

/**
 * Class to share configuration settings that can be accessed by Tree structure. <br>
 * Value can be accessed from key using a string path, separated by '.'.
 */
public class ParameterSet implements IAutoCloseable
{
	/**
	 * Handle to the native parameter set; 0 means closed, and every accessor except isClosed and
	 * close checks it first.
	 */
	public long nativeRef;

	// --- constructor ---
	public ParameterSet(final long nativeRef)
	{
		this.nativeRef = nativeRef;
	}

	/**
	 * Throws IllegalStateException once close has run, so no call reaches native code with a zero
	 * handle.
	 */
	public final void checkNotClosed()
	{
		if (this.nativeRef == 0L)
		{
			throw new IllegalStateException(this.getClass().getName() + " closed");
		}
	}

	/**
	 * Close the parameter set, should be done when this object is not used anymore.
	 */
	@Override
	public final void close()
	{
		// The zero test makes close idempotent: a second call neither destroys the native object
		// twice nor throws.
		if (this.nativeRef != 0L)
		{
			NativeFunctions.destroyParameterSet(this.nativeRef);
			// Zeroing after destroy is what marks the set closed for checkNotClosed and isClosed.
			this.nativeRef = 0L;
		}
	}

	/**
	 * Check if parameter set is closed.
	 */
	public final boolean isClosed()
	{
		return (this.nativeRef == 0L);
	}

	/**
	 * Get Boolean value of a parameter.
	 *
	 * @param property Parameter name
	 * @return value
	 */
	public final Boolean getBoolean(final String property)
	{
		this.checkNotClosed();
		return NativeFunctions.getBoolean(this.nativeRef, property);
	}

	/**
	 * Get Number value of a parameter.
	 *
	 * @param property Parameter name
	 * @return value
	 */
	public final Number getNumber(final String property)
	{
		this.checkNotClosed();
		return NativeFunctions.getNumber(this.nativeRef, property);
	}

	/**
	 * Get ParameterSet value of a parameter.
	 *
	 * @param property Parameter name
	 * @return value
	 */
	public final ParameterSet getSection(final String property)
	{
		this.checkNotClosed();
		// The returned section wraps its own native handle and is a separate object the caller
		// must close on its own.
		return new ParameterSet(NativeFunctions.getSection(this.nativeRef, property));
	}

	/**
	 * Get String value of a parameter.
	 *
	 * @param property Parameter name
	 * @return value
	 */
	public final String getString(final String property)
	{
		this.checkNotClosed();
		return NativeFunctions.getString(this.nativeRef, property);
	}

	/**
	 * Get string array of a parameter.
	 *
	 * @param property Parameter name
	 * @return value
	 */
	public final String[] getStringArray(final String property)
	{
		this.checkNotClosed();
		return NativeFunctions.getStringArray(this.nativeRef, property);
	}

	/**
	 * Inject JSON into a parameter set.
	 *
	 * @param json JSON
	 */
	public final void inject(final String json)
	{
		this.checkNotClosed();
		NativeFunctions.injectJson(this.nativeRef, json);
	}

	/**
	 * Set Boolean value of a parameter.
	 *
	 * @param property Parameter name
	 * @param value value to set
	 */
	public final void setBoolean(final String property, final Boolean value)
	{
		this.checkNotClosed();
		NativeFunctions.setBoolean(this.nativeRef, property, value);
	}

	/**
	 * Set Number value of a parameter.
	 *
	 * @param property Parameter name
	 * @param value value to set
	 */
	public final void setNumber(final String property, final Number value)
	{
		this.checkNotClosed();
		// The number is passed on as a double, so a long beyond 2^53 loses precision; a null value
		// throws NullPointerException before the native call.
		NativeFunctions.setNumber(this.nativeRef, property, value.doubleValue());
	}

	/**
	 * Set String value of a parameter.
	 *
	 * @param property Parameter name
	 * @param value value to set
	 */
	public final void setString(final String property, final String value)
	{
		this.checkNotClosed();
		NativeFunctions.setString(this.nativeRef, property, value);
	}

	/**
	 * Set string array of a parameter.
	 *
	 * @param property Parameter name
	 * @param values values
	 */
	public final void setStringArray(final String property, final String[] values)
	{
		this.checkNotClosed();
		NativeFunctions.setStringArray(this.nativeRef, property, values);
	}

	/**
	 * Get Boolean value of a parameter if it exists, otherwise defaultValue is returned.
	 *
	 * @param property Parameter name
	 * @param defaultValue Return value if no parameter has the key property
	 * @return value
	 */
	public final Boolean getBoolean(final String property, final boolean defaultValue)
	{
		this.checkNotClosed();
		// The default is a primitive boolean, so it cannot be null here, unlike the String and
		// array defaults.
		return NativeFunctions.getBoolean2(this.nativeRef, property, defaultValue);
	}

	/**
	 * Get Number value of a parameter if it exists, otherwise defaultValue is returned.
	 *
	 * @param property Parameter name
	 * @param defaultValue Return value if no parameter has the key property
	 * @return value
	 */
	public final Number getNumber(final String property, final Number defaultValue)
	{
		this.checkNotClosed();
		// A null default throws NullPointerException here, even when the property exists.
		return NativeFunctions.getNumber2(this.nativeRef, property, defaultValue.doubleValue());
	}

	/**
	 * Get String value of a parameter if it exists, otherwise defaultValue is returned.
	 *
	 * @param property Parameter name
	 * @param defaultValue Return value if no parameter has the key property
	 * @return value
	 */
	public final String getString(final String property, final String defaultValue)
	{
		this.checkNotClosed();
		return NativeFunctions.getString2(this.nativeRef, property, defaultValue);
	}

	/**
	 * Get String array of a parameter if it exists, otherwise defaultValue is returned.
	 *
	 * @param property Parameter name
	 * @param defaultValues Return value if no parameter has the key property
	 * @return value
	 */
	public final String[] getStringArray(final String property, final String[] defaultValues)
	{
		this.checkNotClosed();
		return NativeFunctions.getStringArray2(this.nativeRef, property, defaultValues);
	}
}
