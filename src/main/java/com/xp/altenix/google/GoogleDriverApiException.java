/*
 * Checked exception for Google storage errors whose toString appends the stored message after
 * Throwable's own text, which already includes it.
 */
package com.xp.altenix.google;

import androidx.annotation.NonNull;

/**
 * 作用: google 存储相关的问题
 */
public final class GoogleDriverApiException extends Exception {

    public String message;

    public GoogleDriverApiException (String message) {
        super(message);

        this.message = message;
    }

    @Override
    @NonNull
    public String toString () {
        return super.toString() + this.message;
    }
}
