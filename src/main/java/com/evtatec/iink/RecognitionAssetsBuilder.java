package com.evtatec.iink;

import com.evtatec.util.IAutoCloseable;

/**
 * The class used for compiling external data assets (lexicons, encoded grammars, etc.) In order to provide
 * more efficient resources at runtime for some recognition types and/or languages.
 * <p>
 * You must call close when this object is not used anymore (i.e. just after compile).<br>
 */
public class RecognitionAssetsBuilder implements IAutoCloseable
{
	/**
	 * Wraps an existing native builder; a zero handle gives an object that already counts as
	 * closed.
	 */
	public RecognitionAssetsBuilder(final long nativeRef)
	{
		this.nativeRef = nativeRef;
	}

	public final void checkNotClosed()
	{
		if (this.nativeRef == 0L)
		{
			throw new IllegalStateException(RecognitionAssetsBuilder.class.getName() + " closed");
		}
	}

	/**
	 * Close the recognition assets builder, should be done when this object is not used anymore (i.e. just after compile).<br>
	 */
	@Override
	public final void close()
	{
		// Idempotent: only the first close destroys the native builder, and the zero handle then
		// blocks every other call.
		if (this.nativeRef != 0L)
		{
			NativeFunctions.destroyRecognitionAssetsBuilder(this.nativeRef);
			this.nativeRef = 0L;
		}
	}

	/**
	 * Compiles the assets of the given type, from the given resource folder
	 *
	 * @param assetsType The type of assets to compile, must match one of the types returned by the getSupportedRecognitionAssetsTypes
	 * @param resourceFolder root resource folder
	 */
	public void compile(final String assetsType, final String resourceFolder)
	{
		this.checkNotClosed();
		// assetsType must be one of getSupportedRecognitionAssetsTypes; read errors afterwards
		// from getCompilationErrors, before close.
		NativeFunctions.compile(this.nativeRef, assetsType, resourceFolder);
	}

	/**
	 * Retrieves the list of compilation error, or empty if no error has been emitted
	 *
	 * @return compile errors
	 */
	public final String getCompilationErrors()
	{
		this.checkNotClosed();
		return NativeFunctions.getCompilationErrors(this.nativeRef);
	}

	/**
	 * Retrieves the list of supported recognition assets types that can be compiled
	 *
	 * @return supported recognition assets types
	 */
	public final String[] getSupportedRecognitionAssetsTypes()
	{
		this.checkNotClosed();
		return NativeFunctions.getSupportedRecognitionAssetsTypes(this.nativeRef);
	}

	/**
	 * Check if the recognition assets builder is closed.<br>
	 */
	public final boolean isClosed()
	{
		return (this.nativeRef == 0L);
	}

	/**
	 * Store to file system
	 *
	 * @param filename
	 */
	public void store(final String filename)
	{
		this.checkNotClosed();
		// Write only after compile, and before close, which zeroes the handle.
		NativeFunctions.store(this.nativeRef, filename);
	}

	/**
	 * Native Ref.
	 */
	public long nativeRef;
}
