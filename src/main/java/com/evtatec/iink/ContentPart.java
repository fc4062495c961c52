package com.evtatec.iink;

import com.evtatec.iink.graphics.Rectangle;
import com.evtatec.util.IAutoCloseable;

public class ContentPart implements IAutoCloseable {

	public ContentPackage parent;
    public long nativeRef;

    public ContentPart(ContentPackage parent, long nativeRef) {
        this.parent = parent;
        this.nativeRef = nativeRef;
    }

    /**
     * Public so that ContentPackage can check a part's handle before using it in package-level
     * calls.
     */
    public final void checkNotClosed() {
        if (nativeRef == 0) {
            throw new IllegalStateException(ContentPart.class.getName() + " closed");
        }
    }

    @Override
    public final void close() {
        // Safe to call more than once: after destroy the handle is zero and later calls do
        // nothing.
        if (nativeRef != 0) {
            NativeFunctions.destroyPart(nativeRef);
            nativeRef = 0;
        }
    }

    /**
     * Gets the part identifier.
     * 
     * @return The part identifier.
     */
    public final String getId() {
        checkNotClosed();
        return NativeFunctions.getPartId(nativeRef);
    }

    /**
     * Gets the part metadata.
     * 
     * @return The part metadata.
     */
    public final ParameterSet getMetadata() {
        checkNotClosed();
        return new ParameterSet(NativeFunctions.getPartMetadata(nativeRef));
    }

    /**
     * Gets the package containing the part.
     * 
     * @return The package containing the part.
     */
    public final ContentPackage getPackage() {
        // Returns the package given at construction, with no closed check, so it works even after
        // close.
        return parent;
    }

    /**
     * Gets the part type.
     * 
     * @return The part type.
     */
    public final String getType() {
        checkNotClosed();
        return NativeFunctions.getPartType(nativeRef);
    }

    public Rectangle getViewBox() {
		checkNotClosed();
	    return NativeFunctions.getPartViewBox(nativeRef);
	}

    public final boolean isClosed() {
        return nativeRef == 0;
    }

    /**
     * Sets the part metadata.
     * 
     * @param metadata
     *            The part metadata.
     */
    public final void setMetadata(ParameterSet metadata) {
        checkNotClosed();
        // Only the native handle is passed; the metadata object must still be open.
        metadata.checkNotClosed();
        NativeFunctions.setPartMetadata(nativeRef, metadata.nativeRef);
    }

}
