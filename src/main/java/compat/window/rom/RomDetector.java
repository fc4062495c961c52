/*
 * Static checks that pick the window flag applier, made by substring tests on the lower-cased
 * manufacturer string, plus one run-time check for whether the LayoutParamsEx class exists.
 */
package compat.window.rom;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the ROM family from the manufacturer name, for the window flag appliers of API 26/27.
 */
public class RomDetector {

    public static String manufacturer() {
        // Locale.ROOT keeps lower-casing stable in every device language, and null becomes "" so
        // every contains test is false.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /** ROMs with the LayoutParamsEx notch flag. */
    public static boolean matchesOreoRom() {
        String m = manufacturer();
        return m.contains("huawei") || m.contains("honor");
    }

    /** ROMs that lay out around the notch themselves. */
    public static boolean matchesNoopRom() {
        String m = manufacturer();
        return m.contains("oppo") || m.contains("vivo");
    }

    /** Other ROMs that ship the LayoutParamsEx class under another brand. */
    public static boolean matchesOtherOreoRom() {
        try {
            // True for any device that has the class, whatever its manufacturer name.
            Class.forName("com.huawei.android.view.LayoutParamsEx");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** ROMs whose Window has addExtraFlags. */
    public static boolean supportsExtraFlags() {
        return manufacturer().contains("xiaomi");
    }
}
