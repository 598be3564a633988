/*
 * Pre-API-33 counterpart of BoringLayoutApi33Helper. The older BoringLayout.isBoring has no
 * direction parameter, so right-to-left text is screened out first, and the layout constructor has
 * no fallback-line-spacing flag.
 */
package app.compat;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class BoringLayoutLegacyHelper {
    public static final BoringLayout.Metrics isBoringIfNotRtl(CharSequence text, TextPaint paint, TextDirectionHeuristic textDirectionHeuristic) {
        // Returning null makes the caller treat RTL text as not boring and measure it in full.
        if (textDirectionHeuristic.isRtl(text, 0, text.length())) {
            return null;
        }
        // Null metrics lets the platform allocate a fresh Metrics. The platform returns null for
        // text that is not boring.
        return BoringLayout.isBoring(text, paint, null);
    }

    public static final BoringLayout createBoringLayoutLegacy(CharSequence text, TextPaint paint, int outerWidth, Layout.Alignment align, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        return new BoringLayout(text, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth);
    }
}
