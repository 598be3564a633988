package C1;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Letter spacing given in ems, set on the paint as it is (app.compat.TextMeasurement pads text carrying it).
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
