package com.evtatec.iink.graphics;

import com.evtatec.util.Numbers;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Objects;

/**
 * An utility class that aims to define styles of elements related to
 * graphic strokes. The goal is to avoid to use directly a canvas (graphic target)
 * for defining a style and be able to deactivate some features of the style.
 *
 * A changeFlags member is present for manipulating efficiently some properties of these
 * graphical objects.
 */

public class Style {
    /**
     * Fields are public, so writing them directly skips the setters and raises no change flag;
     * applyTo then ignores that change.
     */
    public Color strokeColor;
    public float strokeWidth;
    public LineCap strokeLineCap;
    public LineJoin strokeLineJoin;
    public float strokeMiterLimit;
    /**
     * Null means no dashes; the array is shared, not copied, so changing it in place raises no
     * flag.
     */
    public float[] strokeDashArray;
    public float strokeDashOffset;
    public Color fillColor;
    public FillRule fillRule;
    public String fontFamily;
    public float fontLineHeight;
    public float fontSize;
    public String fontStyle;
    public String fontVariant;
    public int fontWeight;
    // graphical properties that have been modified since the last
    // clear change flags
    public EnumSet<StyleFlag> changeFlags;

    /**
     * Starts with the defaults from clear and an empty flag set, so applyTo does nothing until a
     * setter changes a value.
     */
    public Style() {
        this.clear();
    }

    /**
     * This constructor makes a copy of the attribute values of another style object,
     * including its modification flags.
     *
     * @param style A style to copy.
     */
    public Style(Style style) {
        this.strokeColor = style.strokeColor;
        this.strokeWidth = style.strokeWidth;
        this.strokeLineCap = style.strokeLineCap;
        this.strokeLineJoin = style.strokeLineJoin;
        this.strokeMiterLimit = style.strokeMiterLimit;
        // The dash array is shared with the source style, not copied; the flag set is copied, so
        // clearing one style's flags leaves the other's intact.
        this.strokeDashArray = style.strokeDashArray;
        this.strokeDashOffset = style.strokeDashOffset;
        this.fillColor = style.fillColor;
        this.fillRule = style.fillRule;
        this.fontFamily = style.fontFamily;
        this.fontLineHeight = style.fontLineHeight;
        this.fontSize = style.fontSize;
        this.fontStyle = style.fontStyle;
        this.fontVariant = style.fontVariant;
        this.fontWeight = style.fontWeight;
        // EnumSet.copyOf on an EnumSet accepts an empty set, so a style with no flags copies fine.
        this.changeFlags = EnumSet.copyOf(style.changeFlags);
    }

    /**
     * Apply the graphical style to the graphical canvas.
     *
     * @param canvas A related canvas to draw
     */
    public void applyTo(ICanvas canvas) {
        // Nothing changed since the last flag clear, so the canvas is left untouched.
        if (this.changeFlags.isEmpty()) {
            return;
        }

        if (this.changeFlags.contains(StyleFlag.STROKE_COLOR)) {
            canvas.setStrokeColor(this.strokeColor);
        }
        if (this.changeFlags.contains(StyleFlag.STROKE_WIDTH)) {
            canvas.setStrokeWidth(this.strokeWidth);
        }
        if (this.changeFlags.contains(StyleFlag.STROKE_LINE_CAP)) {
            canvas.setStrokeLineCap(this.strokeLineCap);
        }
        if (this.changeFlags.contains(StyleFlag.STROKE_LINE_JOIN)) {
            canvas.setStrokeLineJoin(this.strokeLineJoin);
        }
        if (this.changeFlags.contains(StyleFlag.STROKE_MITER_LIMIT)) {
            canvas.setStrokeMiterLimit(this.strokeMiterLimit);
        }
        if (this.changeFlags.contains(StyleFlag.STROKE_DASH_ARRAY)) {
            canvas.setStrokeDashArray(this.strokeDashArray);
        }
        if (this.changeFlags.contains(StyleFlag.STROKE_DASH_OFFSET)) {
            canvas.setStrokeDashOffset(this.strokeDashOffset);
        }
        if (this.changeFlags.contains(StyleFlag.FILL_COLOR)) {
            canvas.setFillColor(this.fillColor);
        }
        if (this.changeFlags.contains(StyleFlag.FILL_RULE)) {
            canvas.setFillRule(this.fillRule);
        }
        // Fonts are sent as one call, so any single font flag resends all six font values.
        if (this.changeFlags.contains(StyleFlag.FONT_FAMILY)
                || this.changeFlags.contains(StyleFlag.FONT_LINE_HEIGHT)
                || this.changeFlags.contains(StyleFlag.FONT_SIZE)
                || this.changeFlags.contains(StyleFlag.FONT_STYLE)
                || this.changeFlags.contains(StyleFlag.FONT_VARIANT)
                || this.changeFlags.contains(StyleFlag.FONT_WEIGHT)) {
            // applyTo does not clear the flags; the caller must call clearChangeFlags, or the same
            // values are resent on the next apply.
            canvas.setFontProperties(this.fontFamily, this.fontLineHeight, this.fontSize, this.fontStyle,
                    this.fontVariant, this.fontWeight);
        }

    }

    /**
     * Clear the style to be like a newly constructed object.
     */
    public void clear() {
        // These defaults set no flags, so a canvas must start in the same state for drawing to
        // match.
        this.strokeColor = Color.NONE;
        this.strokeWidth = 1.f;
        this.strokeLineCap = LineCap.BUTT;
        this.strokeLineJoin = LineJoin.MITER;
        this.strokeMiterLimit = 4.f;
        // Null means a solid stroke.
        this.strokeDashArray = null;
        this.strokeDashOffset = 0.f;
        this.fillColor = Color.BLACK;
        this.fillRule = FillRule.NONZERO;
        this.fontFamily = "sans-serif";
        this.fontLineHeight = 1.2f;
        this.fontSize = 10.f;
        this.fontStyle = "normal";
        this.fontVariant = "normal";
        this.fontWeight = 400;
        // A new empty set, so a flag set handed out earlier is no longer tied to this style.
        this.changeFlags = EnumSet.noneOf(StyleFlag.class);
    }

    /**
     * Clear the modification flags of the style.
     */
    public void clearChangeFlags() {
        this.changeFlags.clear();
    }

    /**
     * Compare the style to another style float to float.
     *
     * @param obj The graphical style to compare.
     *
     * @return Return true if the attribute values of the two styles are exactly the same,
     * otherwise return false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test already rejects null; subclasses of Style can compare equal.
        if (obj == null || !(obj instanceof Style)) {
            return false;
        }
        Style other = (Style)obj;
        // Floats are compared with ==, so NaN never equals itself and 0.0f equals -0.0f;
        // changeFlags are left out, so styles with different flags can be equal.
        return (
                Objects.equals(this.strokeColor, other.strokeColor) &&
                        this.strokeWidth == other.strokeWidth &&
                        this.strokeLineCap == other.strokeLineCap &&
                        this.strokeLineJoin == other.strokeLineJoin &&
                        this.strokeMiterLimit == other.strokeMiterLimit &&
                        Arrays.equals(this.strokeDashArray, other.strokeDashArray) &&
                        this.strokeDashOffset == other.strokeDashOffset &&
                        Objects.equals(this.fillColor, other.fillColor) &&
                        this.fillRule == other.fillRule &&
                        Objects.equals(this.fontFamily, other.fontFamily) &&
                        this.fontLineHeight == other.fontLineHeight &&
                        this.fontSize == other.fontSize &&
                        Objects.equals(this.fontStyle, other.fontStyle) &&
                        Objects.equals(this.fontVariant, other.fontVariant) &&
                        this.fontWeight == other.fontWeight);
    }

    /**
     * @return Return the list of the change flags that have been raised since the
     * last clearing of the flag list. The returned object is a copy of the one used
     * by the style instance.
     */
    public EnumSet<StyleFlag> getChangeFlags() {
        // Returns a copy, so callers cannot change which properties applyTo will push.
        return EnumSet.copyOf(this.changeFlags);
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The fill color of the graphical canvas.
     */
    public Color getFillColor() {
        return fillColor;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The fill rule of the graphical canvas.
     */
    public FillRule getFillRule() {
        return fillRule;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The font family of the graphical canvas.
     */
    public String getFontFamily() {
        return fontFamily;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The line height of the font of the graphical canvas.
     */
    public float getFontLineHeight() {
        return fontLineHeight;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The font size of the graphical canvas.
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The font style of the graphical canvas.
     */
    public String getFontStyle() {
        return fontStyle;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The font variant of the graphical canvas.
     */
    public String getFontVariant() {
        return fontVariant;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The font weight of the graphical canvas.
     */
    public int getFontWeight() {
        return fontWeight;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The stroke color of the graphical canvas.
     */
    public Color getStrokeColor() {
        return strokeColor;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The stroke dash array of the graphical canvas.
     */
    public float[] getStrokeDashArray() {
        return strokeDashArray;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The stroke dash offset of the graphical canvas.
     */
    public float getStrokeDashOffset() {
        return strokeDashOffset;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The stroke line cap defines how the end points of every line are represented.
     */
    public LineCap getStrokeLineCap() {
        return strokeLineCap;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The stroke line join determines whether lines appear jointed or not.
     */
    public LineJoin getStrokeLineJoin() {
        return strokeLineJoin;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The stroke miter limit length for miter LineJoin.
     */
    public float getStrokeMiterLimit() {
        return strokeMiterLimit;
    }

    /**
     * Useful also low-level graphic to have a Java-like way of accessing properties of the
     * style.
     *
     * @return The stroke width of the graphical canvas.
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Generate a hash code based on the current values of the style attributes.
     *
     * @return the hash code based on the attribute values
     */
    @Override
    public int hashCode() {
        // XOR combines the fields, so two fields swapping equal hashes cancel out; a null color,
        // rule, cap, join or font string throws NullPointerException here.
        int hash = this.strokeColor.hashCode();
        hash ^= Numbers.hashCode(this.strokeWidth);
        hash ^= this.strokeLineCap.hashCode();
        hash ^= this.strokeLineJoin.hashCode();
        hash ^= Numbers.hashCode(this.strokeMiterLimit);
        // Arrays.hashCode gives 0 for a null dash array, matching Arrays.equals treating two nulls
        // as equal.
        hash ^= Arrays.hashCode(this.strokeDashArray);
        hash ^= Numbers.hashCode(this.strokeDashOffset);
        hash ^= this.fillColor.hashCode();
        hash ^= this.fillRule.hashCode();
        hash ^= this.fontFamily.hashCode();
        hash ^= Numbers.hashCode(this.fontLineHeight);
        hash ^= Numbers.hashCode(this.fontSize);
        hash ^= this.fontStyle.hashCode();
        hash ^= this.fontVariant.hashCode();
        hash ^= Numbers.hashCode(this.fontWeight);
        return hash;
    }

    /**
     * Set the graphical canvas fill color and raise the corresponding
     * change flag. If the same color is locked, then the value is not
     * changed.
     *
     * @param fillColor The new fill color.
     */
    public void setFillColor(Color fillColor) {
        // Setting null after a non-null color stores it and flags it; a later call then throws
        // NullPointerException on the equals.
        if (!this.fillColor.equals(fillColor)) {
            this.fillColor = fillColor;
            this.changeFlags.add(StyleFlag.FILL_COLOR);
        }
    }

    /**
     * Set the graphical canvas fill rule and raise the corresponding
     * change flag. If the same fill rule is locked, then the value is
     * not changed.
     *
     * @param fillRule The new graphical canvas fill rule.
     */
    public void setFillRule(FillRule fillRule) {
        if (this.fillRule != fillRule) {
            this.fillRule = fillRule;
            this.changeFlags.add(StyleFlag.FILL_RULE);
        }
    }

    /**
     * Set the graphical canvas font family and raise the corresponding
     * change flag. If the same font family is locked, then the value is
     * not changed.
     *
     * @param fontFamily The new graphical canvas font family.
     */
    public void setFontFamily(String fontFamily) {
        // Same null rule as setFillColor: the stored value must be non-null for the next
        // comparison.
        if (!this.fontFamily.equals(fontFamily)) {
            this.fontFamily = fontFamily;
            this.changeFlags.add(StyleFlag.FONT_FAMILY);
        }
    }

    /**
     * Set the font line height and raise the corresponding
     * change flag. If the same value is locked, then the
     * value is not changed.
     *
     * @param fontLineHeight The new font line height.
     */
    public void setFontLineHeight(float fontLineHeight) {
        // Float inequality: setting NaN always counts as a change and raises the flag again.
        if (this.fontLineHeight != fontLineHeight) {
            this.fontLineHeight = fontLineHeight;
            this.changeFlags.add(StyleFlag.FONT_LINE_HEIGHT);
        }
    }

    /**
     * Set the font size and raise the corresponding
     * change flag. If the same value is locked, then the
     * value is not changed.
     *
     * @param fontSize The new font size.
     */
    public void setFontSize(float fontSize) {
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            this.changeFlags.add(StyleFlag.FONT_SIZE);
        }
    }

    /**
     * Set the style of the font and raise the corresponding
     * change flag. If the same value is locked, then the
     * value is not changed.
     *
     * @param fontStyle The new font style.
     */
    public void setFontStyle(String fontStyle) {
        if (!this.fontStyle.equals(fontStyle)) {
            this.fontStyle = fontStyle;
            this.changeFlags.add(StyleFlag.FONT_STYLE);
        }
    }

    /**
     * Set the variant of the font and raise the corresponding
     * change flag. If the same value is locked, then the
     * value is not changed.
     *
     * @param fontVariant The new font variant.
     */
    public void setFontVariant(String fontVariant) {
        if (!this.fontVariant.equals(fontVariant)) {
            this.fontVariant = fontVariant;
            this.changeFlags.add(StyleFlag.FONT_VARIANT);
        }
    }

    /**
     * Set the weight of the font and raise the corresponding
     * change flag. If the same value is locked, then the
     * value is not changed.
     *
     * @param fontWeight The new font weight.
     */
    public void setFontWeight(int fontWeight) {
        if (this.fontWeight != fontWeight) {
            this.fontWeight = fontWeight;
            this.changeFlags.add(StyleFlag.FONT_WEIGHT);
        }
    }

    /**
     * Set the graphical canvas stroke color and raise the corresponding
     * change flag. If the same color is locked, then the value is not
     * changed.
     *
     * @param strokeColor The new graphical canvas stroke color.
     */
    public void setStrokeColor(Color strokeColor) {
        if (!this.strokeColor.equals(strokeColor)) {
            this.strokeColor = strokeColor;
            this.changeFlags.add(StyleFlag.STROKE_COLOR);
        }
    }

    /**
     * Set the dash array of the graphical canvas stroke and raise the corresponding
     * change flag. If the same dash array is locked, then the value is not
     * changed. A null is considered as a valid input value (no dashes).
     *
     * @param strokeDashArray The new stroke dash array.
     */
    public void setStrokeDashArray(float[] strokeDashArray) {
        // Raises the flag when exactly one side is null, or both are non-null with different
        // contents; two nulls count as unchanged.
        if ((this.strokeDashArray == null && strokeDashArray != null) ||
                (this.strokeDashArray != null && strokeDashArray == null) ||
                this.strokeDashArray != null && strokeDashArray != null &&
                !Arrays.equals(this.strokeDashArray, strokeDashArray)) {
            // Stores the caller's array without copying it.
            this.strokeDashArray = strokeDashArray;
            this.changeFlags.add(StyleFlag.STROKE_DASH_ARRAY);
        }
    }

    /**
     * Set the initial offset of the dash pattern of the stroke
     * and raise the corresponding change flag. If the same value is put,
     * then the value is not changed.
     *
     * @param strokeDashOffset The new dash offset.
     */
    public void setStrokeDashOffset(float strokeDashOffset) {
        if (this.strokeDashOffset != strokeDashOffset) {
            this.strokeDashOffset = strokeDashOffset;
            this.changeFlags.add(StyleFlag.STROKE_DASH_OFFSET);
        }
    }

    /**
     * Set the stroke line cap and raise the corresponding
     * change flag. If the same value is locked, then the value is not
     * changed.
     *
     * @param strokeLineCap The new stroke line cap.
     */
    public void setStrokeLineCap(LineCap strokeLineCap) {
        if (this.strokeLineCap != strokeLineCap) {
            this.strokeLineCap = strokeLineCap;
            this.changeFlags.add(StyleFlag.STROKE_LINE_CAP);
        }
    }

    /**
     * Set the stroke line join and raise the corresponding
     * change flag. If the same value is locked, then the value is not
     * changed.
     *
     * @param strokeLineJoin The new stroke line join.
     */
    public void setStrokeLineJoin(LineJoin strokeLineJoin) {
        if (this.strokeLineJoin != strokeLineJoin) {
            this.strokeLineJoin = strokeLineJoin;
            this.changeFlags.add(StyleFlag.STROKE_LINE_JOIN);
        }
    }

    /**
     * Set the stroke miter limit and raise the corresponding change flag.
     * If the same value is locked, then the value is not changed.
     *
     * @param strokeMiterLimit The new stroke miter limit.
     */
    public void setStrokeMiterLimit(float strokeMiterLimit) {
        if (this.strokeMiterLimit != strokeMiterLimit) {
            this.strokeMiterLimit = strokeMiterLimit;
            this.changeFlags.add(StyleFlag.STROKE_MITER_LIMIT);
        }
    }

    /**
     * Set the graphical canvas stroke width and raise the corresponding
     * change flag. If the same value is locked, then the value is not
     * changed.
     *
     * @param strokeWidth The new graphical canvas stroke width.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            this.changeFlags.add(StyleFlag.STROKE_WIDTH);
        }
    }

    /**
     * @return A description of the style as a string.
     */
    @Override
    public String toString()
    {
        // The dash array prints as an array identity, not its values.
        return Style.class.getSimpleName() + "( "
                + "strokeColor=" + this.strokeColor
                + ", strokeWidth=" + this.strokeWidth
                + ", strokeLineCap=" + this.strokeLineCap
                + ", strokeLineJoin=" + this.strokeLineJoin
                + ", strokeMiterLimit=" + this.strokeMiterLimit
                + ", strokeDashArray=" + this.strokeDashArray
                + ", strokeDashOffset=" + this.strokeDashOffset
                + ", fillColor=" + this.fillColor
                + ", fillRule=" + this.fillRule
                + ", fontFamily=" + this.fontFamily
                + ", fontLineHeight=" + this.fontLineHeight
                + ", fontSize=" + this.fontSize
                + ", fontStyle=" + this.fontStyle
                + ", fontVariant=" + this.fontVariant
                + ", fontWeight=" + this.fontWeight
                + ")";
    }
}
