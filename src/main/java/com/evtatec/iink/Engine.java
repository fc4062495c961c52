/*
 * Holds a native engine handle and its Configuration, and acts as the factory for editors,
 * renderers, packages, parameter sets and recognition asset builders. Every factory and query
 * method first checks that the handle is non-zero, then passes it to NativeFunctions. Instances
 * are built through create, which rejects a null certificate. close releases the configuration
 * before the handle, and after that every checked method throws IllegalStateException.
 */
package com.evtatec.iink;

import com.evtatec.util.IAutoCloseable;

import java.io.File;
import java.io.IOException;

public class Engine implements IAutoCloseable
{
	public long nativeRef;
	public Configuration configuration;

	public Engine(byte[] certificate)
	{
		// The handle must be set before the configuration lookup on the next line, which reads it.
		nativeRef = NativeFunctions.createEngine(certificate);
		// build a Configuration object.
		configuration = new Configuration(NativeFunctions.getConfiguration(nativeRef));
	}

	private final void checkNotClosed()
	{
		if (nativeRef == 0)
		{
			throw new IllegalStateException(Engine.class.getName() + " closed");
		}
	}

	/**
	 * The Editor constructor creates its own native editor from this engine's handle.
	 */
	public final Editor createEditor(Renderer renderer)
	{
		checkNotClosed();
		return new Editor(this, renderer);
	}

	public final ContentPackage createPackage(File packagePath) throws IOException
	{
		checkNotClosed();
		// Asks native code to create a new package by sending the CREATE_NEW option's ordinal. A
		// null path throws NullPointerException when getAbsolutePath is called.
		return new ContentPackage(this, NativeFunctions.openPackage(nativeRef, packagePath.getAbsolutePath(), PackageOpenOption.CREATE_NEW.ordinal()));
	}

	public final ContentPackage createPackage(String packagePath) throws IOException
	{
		checkNotClosed();
		return new ContentPackage(this, NativeFunctions.openPackage(nativeRef, packagePath, PackageOpenOption.CREATE_NEW.ordinal()));
	}

	public final ParameterSet createParameterSet()
	{
		checkNotClosed();
		long _nativeRef = NativeFunctions.createParameterSet(nativeRef);
		return new ParameterSet(_nativeRef);
	}

	public final RecognitionAssetsBuilder createRecognitionAssetsBuilder()
	{
		checkNotClosed();
		long _nativeRef = NativeFunctions.createRecognitionAssetsBuilder(nativeRef);
		return new RecognitionAssetsBuilder(_nativeRef);
	}

	public final Renderer createRenderer(float rx, float ry, IRenderTarget target)
	{
		checkNotClosed();
		return new Renderer(this, rx, ry, target);
	}

	public final void deletePackage(File packagePath)
	{
		checkNotClosed();
		NativeFunctions.deletePackage(nativeRef, packagePath.getAbsolutePath());
	}

	public final void deletePackage(String packagePath)
	{
		checkNotClosed();
		NativeFunctions.deletePackage(nativeRef, packagePath);
	}

	public final Configuration getConfiguration()
	{
		checkNotClosed();
		return configuration;
	}

	public final String[] getSupportedPartTypes()
	{
		checkNotClosed();
		return NativeFunctions.getSupportedPartTypes(nativeRef);
	}

	public final boolean isClosed()
	{
		return nativeRef == 0;
	}

	public final ContentPackage openPackage(File packagePath) throws IOException
	{
		checkNotClosed();
		// Without an explicit option, opening uses the EXISTING ordinal.
		return new ContentPackage(this, NativeFunctions.openPackage(nativeRef, packagePath.getAbsolutePath(), PackageOpenOption.EXISTING.ordinal()));
	}

	public final ContentPackage openPackage(File packagePath, PackageOpenOption openOption) throws IOException
	{
		checkNotClosed();
		// Any open option is sent to native code as its ordinal.
		return new ContentPackage(this, NativeFunctions.openPackage(nativeRef, packagePath.getAbsolutePath(), openOption.ordinal()));
	}

	public final ContentPackage openPackage(String packagePath) throws IOException
	{
		checkNotClosed();
		return new ContentPackage(this, NativeFunctions.openPackage(nativeRef, packagePath, PackageOpenOption.EXISTING.ordinal()));
	}

	public final ContentPackage openPackage(String packagePath, PackageOpenOption openOption) throws IOException
	{
		checkNotClosed();
		return new ContentPackage(this, NativeFunctions.openPackage(nativeRef, packagePath, openOption.ordinal()));
	}

	/**
	 * Closes the configuration first, then destroys the handle. Both steps are guarded and
	 * cleared, so a repeated close is harmless. Editors created from this engine are not closed
	 * here.
	 */
	@Override
	public final void close()
	{
		// closes related configuration.
		if (configuration != null)
		{
			configuration.close();
			configuration = null;
		}
		if (nativeRef != 0)
		{
			NativeFunctions.destroyEngine(nativeRef);
			nativeRef = 0;
		}
	}

	/**
	 * @param certificate The ByteArray containing a valid MyScript iink Certificate
	 * @return The MyScript iink Engine used to open/create packages and build Editor using a valid MyScript iink Certificate
	 */
	public static final Engine create(byte[] certificate)
	{
		// Checked here so that null never reaches the native constructor.
		if (certificate == null)
			throw new NullPointerException("certificate is required");
		return new Engine(certificate);
	}
}
