/*
 * Measures one piece of text for a given paint and direction, and caches two results: the
 * platform's boring single-line metrics and a desired width. getDesiredWidth prefers the width
 * from those metrics, otherwise measures the whole text with Layout.getDesiredWidth, then adds
 * half a pixel in some cases. Both values are computed on first request and reused afterwards, so
 * later changes to the paint are not reflected.
 */
package app.compat;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

import C1.ChartBinding;
import C1.CtaType;

public final class TextMeasurement {
    /**
     * Null both before computation and when the text is not boring, which is why metricsComputed
     * is tracked separately.
     */
    public BoringLayout.Metrics boringMetrics;
    public float desiredWidth;
    public float fallbackWidth;
    public final TextPaint paint;
    public final CharSequence text;
    public final int textDirection;
    public boolean metricsComputed;

    public TextMeasurement(CharSequence text, TextPaint paint, int textDirection) {
        this.text = text;
        this.paint = paint;
        this.textDirection = textDirection;
        // NaN marks the width as not yet computed, since any real width, including 0, is a valid
        // cached value.
        this.desiredWidth = Float.NaN;
        this.fallbackWidth = Float.NaN;
    }

    public final float getDesiredWidth() {
        if (!Float.isNaN(this.desiredWidth)) {
            return this.desiredWidth;
        }
        BoringLayout.Metrics boringMetrics = getBoringMetrics();
        // -1 means no boring width. Text that is not boring, or RTL text before SDK 33, is
        // measured below instead.
        float desiredWidth = -1;
        if (boringMetrics != null) {
            desiredWidth = boringMetrics.width;
        }
        TextPaint textPaint = this.paint;
        CharSequence charSequence = this.text;
        if (desiredWidth < 0.0f) {
            // Rounded up, so a measured 39.2 becomes 40.
            desiredWidth = (float) Math.ceil(Layout.getDesiredWidth(charSequence, 0, charSequence.length(), textPaint));
        }
        // Extra half pixel for text whose drawn width may exceed the measured one.
        if (desiredWidth != 0.0f) {
            if ((charSequence instanceof Spanned) && (hasSpan((Spanned) charSequence, ChartBinding.class) || hasSpan((Spanned) charSequence, CtaType.class))) {
                // For example, a boring width of 40 becomes 40.5 with a ChartBinding or CtaType
                // span or with non-zero letter spacing. A width of 0 is never padded.
                desiredWidth += 0.5f;
            } else {
                if (textPaint.getLetterSpacing() != 0.0f) {
                    desiredWidth += 0.5f;
                }
            }
        }
        this.desiredWidth = desiredWidth;
        return desiredWidth;
    }

    /** Whether any span of the class covers part of the text (the first transition is before the end). */
    private static boolean hasSpan(Spanned spanned, Class<?> spanClass) {
        // Starting at -1 lets a span that begins at offset 0 count. For example, a span at 3..7 in
        // 10 characters gives a transition of 3, not 10.
        return spanned.nextSpanTransition(-1, spanned.length(), spanClass) != spanned.length();
    }

    public final BoringLayout.Metrics getBoringMetrics() {
        if (!this.metricsComputed) {
            TextDirectionHeuristic textDirectionHeuristic = ProductCartController.getTextDirectionHeuristic(this.textDirection);
            int i = Build.VERSION.SDK_INT;
            // SDK 33 checks with the given direction, while older SDKs reject RTL text outright
            // and store null.
            this.boringMetrics = i >= 33
                    ? BoringLayoutApi33Helper.isBoring(this.text, this.paint, textDirectionHeuristic)
                    : BoringLayoutLegacyHelper.isBoringIfNotRtl(this.text, this.paint, textDirectionHeuristic);
            this.metricsComputed = true;
        }
        return this.boringMetrics;
    }
}
