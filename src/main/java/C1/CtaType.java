package C1;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Written from its caller (app.compat.TextMeasurement, which pads text carrying it; the first commit's class
 * of this R8 name is missing): letter spacing given in ems, set on the paint as it is.
 */
public final class CtaType extends MetricAffectingSpan {
    public final float letterSpacingEm;

    public CtaType(float letterSpacingEm) {
        this.letterSpacingEm = letterSpacingEm;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setLetterSpacing(letterSpacingEm);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setLetterSpacing(letterSpacingEm);
    }
}
