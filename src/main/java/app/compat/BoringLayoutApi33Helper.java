/*
 * Forwards boring single-line text checks and BoringLayout creation to the API 33 overloads in
 * IntentBundleHelper, which take a text direction and a fallback-line-spacing flag.
 * TextMeasurement.getBoringMetrics uses this path on SDK 33 and above.
 */
package app.compat;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class BoringLayoutApi33Helper {
    public static final boolean isFallbackLineSpacing(BoringLayout layout) {
        // Reports whether the layout was built with fallback line spacing.
        return layout.isFallbackLineSpacingEnabled();
    }

    public static final BoringLayout.Metrics isBoring(CharSequence text, TextPaint paint, TextDirectionHeuristic textDirectionHeuristic) {
        return IntentBundleHelper.isBoring(text, paint, textDirectionHeuristic);
    }

    public static final BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int outerWidth, Layout.Alignment align, float spacingmult, float spacingadd, BoringLayout.Metrics metrics, boolean includePad, boolean fallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        return IntentBundleHelper.createBoringLayout(text, paint, outerWidth, align, spacingmult, spacingadd, metrics, includePad, fallbackLineSpacing, ellipsize, ellipsizedWidth);
    }
}
