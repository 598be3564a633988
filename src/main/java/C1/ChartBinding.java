package C1;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Written from its caller (app.compat.TextMeasurement, which pads text carrying it; the first commit's class
 * of this R8 name is missing): letter spacing given in pixels, turned into the paint's em-based spacing.
 */
public final class ChartBinding extends MetricAffectingSpan {
    public final float letterSpacingPx;

    public ChartBinding(float letterSpacingPx) {
        this.letterSpacingPx = letterSpacingPx;
    }

    private void apply(TextPaint paint) {
        float emWidth = paint.getTextSize() * paint.getTextScaleX();
        // A zero-size font has no em to divide by: its spacing stays as it is.
        if (emWidth != 0f) {
            paint.setLetterSpacing(letterSpacingPx / emWidth);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }
}
