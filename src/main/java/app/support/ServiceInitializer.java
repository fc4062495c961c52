/*
 * Its constructor only checks that the factory is non-null, throwing IllegalArgumentException
 * otherwise, and keeps neither argument. isAvailable always returns true.
 */
package app.support;

import android.content.Context;

import androidx.annotation.NonNull;

import app.json.GsonFactory;

public class ServiceInitializer {

    public ServiceInitializer(@NonNull Context context,
                              GsonFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("The constructor parameters cannot be null!!!");
        }
    }

    public static boolean isAvailable(){
        return true;
    }
}
