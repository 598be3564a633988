package C1;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Letter spacing given in pixels, turned into the paint's em-based spacing (app.compat.TextMeasurement pads
 * text carrying it).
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
