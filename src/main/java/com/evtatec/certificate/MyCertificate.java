/*
 * Supplies certificate bytes for the handwriting engine; getBytes returns a new zero-length array
 * on every call.
 */
package com.evtatec.certificate;

/**
 * The handwriting engine's certificate. This build holds no key, so the engine refuses it.
 */
public final class MyCertificate {

    public static byte[] getBytes() {
        return new byte[0];
    }
}
