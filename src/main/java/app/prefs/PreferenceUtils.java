/*
 * Stores and reads typed values in the default SharedPreferences. put picks the editor method from
 * the value's runtime type and get picks the getter from the default's type, so a key must be read
 * with a default of the type it was written with. Serializable objects other than String go
 * through toBase64 and fromBase64.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Typed values in the default SharedPreferences; the default value's type picks the getter. Other
 * Serializable objects are stored as Base64 of their serialized form.
 */
public final class PreferenceUtils {

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value != null && !(value instanceof String) && value instanceof Serializable) {
            editor.putString(key, toBase64((Serializable) value));
        } else {
            // A null value reaches putString as null, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // A default of another type than the stored one, such as a Long default for a key put as
        // Integer, makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue != null && !(defaultValue instanceof String) && defaultValue instanceof Serializable) {
            String stored = sp.getString(key, null);
            return stored == null ? defaultValue : fromBase64(stored, defaultValue);
        }
        // A null or String default reads a String; any other non-Serializable default only
        // supplies its toString, so the result is a String, not the default's type.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static String toBase64(Serializable value) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot store " + value, e);
        }
    }

    /** A value that cannot be read back gives the default. */
    public static Object fromBase64(String stored, Object defaultValue) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            // The object comes back as read, whatever its class, so the caller's cast is the only
            // type check.
            return in.readObject();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
