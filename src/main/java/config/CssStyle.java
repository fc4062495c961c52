/*
 * Builds a CSS rule for the .text class from three public static values that any code may change;
 * each toCss call reads their current values.
 */
package config;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class CssStyle {

    public static double lineHeight = 1.35;
    public static double fontSize = 4.0;
    public static double penWidth = 0.234;

    @Contract(pure = true)
    public static @NotNull String toCss() {
        return ".text { font-size: " + fontSize +
                "; line-height: " + lineHeight +
                " ;-myscript-pen-width: " + penWidth + "}";
    }
}
