package com.evtatec.iink;

import com.evtatec.util.IAutoCloseable;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class ContentPackage implements IAutoCloseable {
  
	public Engine  engine;
	public long	nativeRef;

    public ContentPackage(Engine engine, long nativeRef) {
    	this.engine = engine;
        this.nativeRef = nativeRef;
    }

	/**
	 * A zero handle marks a closed package; every native call below checks it first.
	 */
	private final void checkNotClosed() {
		if (nativeRef == 0) {
			throw new IllegalStateException(ContentPackage.class.getName() + " closed");
		}
	}
    
    /**
     * Clones an existing part
     * 
     * @param part
     *            The part to be cloned.
     * @return The newly created part
     */
    public final ContentPart clonePart(ContentPart part) {
        checkNotClosed();
        // Both handles must be open, since the native call uses both.
        part.checkNotClosed();
        return new ContentPart(this, NativeFunctions.clonePart(nativeRef, part.nativeRef));
    }
    
    /**
     * Closes the package.
     */
    @Override
    public final void close() {
        // Closing twice is harmless: the handle is zeroed after the first destroy.
        if (nativeRef != 0) {
            NativeFunctions.destroyPackage(nativeRef);
            nativeRef = 0;
        }
    }

    /**
     * Creates a part of the specified type.
     * 
     * @param ptype
     *            The type of the part to be created
     * @return The newly created part
     */
    public final ContentPart createPart(String ptype) {
        checkNotClosed();

		// The type is checked against the engine's list before the native call, and a bad type
		// fails with IllegalArgumentException.
		if(!Arrays.asList(engine.getSupportedPartTypes()).contains(ptype)) {
			throw new IllegalArgumentException("Invalid part type: " + ptype);
		}
        
        return new ContentPart(this, NativeFunctions.createPart(nativeRef, ptype));
    }

    /**
     * Extracts content data designated to the specified object id into a directory/file.
     * 
     * @param id
     * 				The object id.
     * @param absolutePath
     * 				The directory/file where the data will be extracted.
     */
    public final void extractObject(String id, File absolutePath) {
        checkNotClosed();
        // The path is made absolute before it reaches the native side, so relative paths resolve
        // against the process working directory.
        NativeFunctions.extractObject(nativeRef, id, absolutePath.getAbsolutePath());
    }
    
    /**
     * Gets the package metadata.
     * 
     * @return The package metadata instance.
     */
    public final ParameterSet getMetadata() {
        checkNotClosed();
        // Each call wraps a fresh native handle in a new ParameterSet.
        return new ParameterSet(NativeFunctions.getPackageMetadata(nativeRef));
    }

    /**
     * Gets a part by Id.
     * 
     * @param identifier
     *            The part identifier.
     * @return The part with the specified Id.
     */
    public final ContentPart getPart(String identifier) {
        checkNotClosed();
        // Each lookup builds a new ContentPart wrapper, so two calls give distinct objects for the
        // same part.
        return new ContentPart(this, NativeFunctions.getPartById(nativeRef, identifier));
    }

    /**
     * Gets a part by index.
     * 
     * @param index
     *            The part index.
     * @return The part at the specified index.
     */
    public final ContentPart getPart(int index) {
        checkNotClosed();
        return new ContentPart(this, NativeFunctions.getPartByIndex(nativeRef, index));
    }

    /**
     * Gets the number of parts.
     * 
     * @return The number of parts.
     */
    public final int getPartCount() {
        checkNotClosed();
        return NativeFunctions.getPartCount(nativeRef);
    }

    /**
     * Gets the index of the given part.
     * 
     * @param part
     *            The part.
     * @return The index of the part.
     */
    public final int indexOfPart(ContentPart part) {
        checkNotClosed();
        part.checkNotClosed();
        return NativeFunctions.indexOfPart(nativeRef, part.nativeRef);
    }

    public final boolean isClosed() {
        return nativeRef == 0;
    }

    /**
     * Removes the given part from the package.
     * 
     * @param part
     *            The part to remove.
     */
    public final void removePart(ContentPart part) {
        checkNotClosed();
        part.checkNotClosed();
        // The Java wrapper of the removed part stays open; its handle is not zeroed here.
        NativeFunctions.removePart(nativeRef, part.nativeRef);
    }

    /**
     * Saves the package to its default location.
     */
    public final void save() throws IOException {
        checkNotClosed();
        NativeFunctions.save(nativeRef);
    }

    /**
     * Saves (exports) the package to a given location.
     * @param target The target file which will be created.
     */
    public final void saveAs(File target) throws IOException {
        checkNotClosed();
        NativeFunctions.saveAs(nativeRef, target.getAbsolutePath());
    }

    /**
     * Saves the package in a temporary location.
     */
    public final void saveToTemp() throws IOException {
        checkNotClosed();
        NativeFunctions.saveToTemp(nativeRef);
    }

    /**
     * Sets the package metadata.
     * 
     * @param metadata
     *            The package metadata.
     */
    public final void setMetadata(ParameterSet metadata) {
        checkNotClosed();
        // The metadata must be open, since only its native handle is passed on.
        metadata.checkNotClosed();
        NativeFunctions.setPackageMetadata(nativeRef, metadata.nativeRef);
    }

}
