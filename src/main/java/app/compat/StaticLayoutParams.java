/*
 * An immutable bundle of layout inputs that is validated once, at construction: the range must lie
 * inside the text, and the widths and line count must not be negative. Fields are public and final
 * and are read directly. The text and the indent arrays are stored by reference, so later edits to
 * them show through.
 */
package app.compat;

import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Everything a StaticLayout is built from (StaticLayoutFactoryApi23, ReflectiveStaticLayoutFactory), the range
 * text[start, end) wrapped to width.
 */
public final class StaticLayoutParams {
    public final CharSequence text;
    public final int start;
    /**
     * End is exclusive, and start equal to end is accepted, which gives an empty range.
     */
    public final int end;
    public final TextPaint paint;
    public final int width;
    public final TextDirectionHeuristic textDirection;
    public final Layout.Alignment alignment;
    public final int maxLines;
    public final TextUtils.TruncateAt ellipsize;
    /**
     * This width is separate from the wrap width, and it is also rejected when negative.
     */
    public final int ellipsizedWidth;
    public final float lineSpacingMultiplier;
    public final float lineSpacingAdd;
    public final int justificationMode;
    public final boolean includePad;
    public final boolean useLineSpacingFromFallbacks;
    public final int breakStrategy;
    public final int lineBreakStyle;
    public final int lineBreakWordStyle;
    public final int hyphenationFrequency;
    /**
     * The indent arrays are neither copied nor checked, and a null array passes the constructor.
     */
    public final int[] leftIndents;
    public final int[] rightIndents;

    /**
     * Text must be non-null because its length is read. For example, text "abc" with start 1 and
     * end 4 throws, since 4 > 3.
     */
    public StaticLayoutParams(CharSequence text, int start, int end, TextPaint paint, int width,
                              TextDirectionHeuristic textDirection, Layout.Alignment alignment, int maxLines,
                              TextUtils.TruncateAt ellipsize, int ellipsizedWidth, float lineSpacingMultiplier,
                              float lineSpacingAdd, int justificationMode, boolean includePad,
                              boolean useLineSpacingFromFallbacks, int breakStrategy, int lineBreakStyle,
                              int lineBreakWordStyle, int hyphenationFrequency, int[] leftIndents, int[] rightIndents) {
        // A range outside the text or a negative width would make the platform throw later, far from the cause.
        if (start < 0 || start > end || end > text.length()) {
            throw new IllegalArgumentException("invalid start/end: " + start + ", " + end + " for length " + text.length());
        }
        // Only these three numbers are range-checked. Spacing values, styles, modes and
        // frequencies are stored as given.
        if (width < 0 || ellipsizedWidth < 0 || maxLines < 0) {
            throw new IllegalArgumentException("negative width or maxLines");
        }
        // Assignment happens only after both checks pass, so no instance exists with an invalid
        // range.
        this.text = text;
        this.start = start;
        this.end = end;
        this.paint = paint;
        this.width = width;
        this.textDirection = textDirection;
        this.alignment = alignment;
        this.maxLines = maxLines;
        this.ellipsize = ellipsize;
        this.ellipsizedWidth = ellipsizedWidth;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        this.lineSpacingAdd = lineSpacingAdd;
        this.justificationMode = justificationMode;
        this.includePad = includePad;
        this.useLineSpacingFromFallbacks = useLineSpacingFromFallbacks;
        this.breakStrategy = breakStrategy;
        this.lineBreakStyle = lineBreakStyle;
        this.lineBreakWordStyle = lineBreakWordStyle;
        this.hyphenationFrequency = hyphenationFrequency;
        this.leftIndents = leftIndents;
        this.rightIndents = rightIndents;
    }
}
