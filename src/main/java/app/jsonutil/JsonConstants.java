package app.jsonutil;

import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.core.util.Separators;

/**
 * Shared JSON output constants.
 */
public interface JsonConstants {
    /** Default separators. */
    Separators separators = Separators.createDefaultInstance();

    /**
     * Interface fields are implicitly public static final; initReady runs once, when the interface
     * is initialized.
     */
    boolean ready = initReady();

    // Builds the default root value separator; the instance is not kept.
    static boolean initReady() {
        new SerializedString(" ");
        return true;
    }
}
