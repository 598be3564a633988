/*
 * Builds a StaticLayout through StaticLayout.Builder on SDK 23 and above, copying each field of
 * StaticLayoutParams onto the builder. Newer options apply only on the SDK levels that added them:
 * justification from 26, fallback line spacing from 28, line-break style from 33. It also reports
 * whether a built layout uses fallback line spacing.
 */
package app.compat;

import android.os.Build;
import android.text.StaticLayout;

public final class StaticLayoutFactoryApi23 implements StaticLayoutFactory {
    @Override
    public final boolean shouldUseLineSpacingFromFallbacks(StaticLayout staticLayout, boolean fallbackEnabled) {
        int i = Build.VERSION.SDK_INT;
        // From SDK 33 the layout itself reports the setting, and the fallbackEnabled argument is
        // not consulted.
        if (i >= 33) {
            return LineBreakApi33Helper.isFallbackLineSpacing(staticLayout);
        }
        // Before SDK 28 the builder had no fallback option, so the answer is false. For example,
        // SDK 27 with true returns false, while SDK 30 with true returns true.
        if (i < 28) {
            fallbackEnabled = false;
            return fallbackEnabled;
        }
        return fallbackEnabled;
    }

    @Override
    public StaticLayout create(StaticLayoutParams staticLayoutParams) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(staticLayoutParams.text, staticLayoutParams.start, staticLayoutParams.end, staticLayoutParams.paint, staticLayoutParams.width);
        builder.setTextDirection(staticLayoutParams.textDirection);
        ApiHelper.applyAlignment(builder, staticLayoutParams.alignment);
        ApiHelper.applyMaxLines(builder, staticLayoutParams.maxLines);
        ApiHelper.applyEllipsize(builder, staticLayoutParams.ellipsize);
        ApiHelper.applyEllipsizedWidth(builder, staticLayoutParams.ellipsizedWidth);
        // Arguments go add first, then multiplier, matching Builder.setLineSpacing.
        ApiHelper.applyLineSpacing(builder, staticLayoutParams.lineSpacingAdd, staticLayoutParams.lineSpacingMultiplier);
        ApiHelper.applyIncludePad(builder, staticLayoutParams.includePad);
        ApiHelper.applyBreakStrategy(builder, staticLayoutParams.breakStrategy);
        ApiHelper.applyHyphenationFrequency(builder, staticLayoutParams.hyphenationFrequency);
        ApiHelper.applyIndents(builder, staticLayoutParams.leftIndents, staticLayoutParams.rightIndents);
        int i = Build.VERSION.SDK_INT;
        // Each newer setter sits behind its version check, because calling it on an older SDK
        // would throw NoSuchMethodError.
        if (i >= 26) {
            JobAndLayoutApiHelper.applyJustificationMode(builder, staticLayoutParams.justificationMode);
        }
        if (i >= 28) {
            BuilderApi28Helper.applyLineSpacingFromFallbacks(builder, staticLayoutParams.useLineSpacingFromFallbacks);
        }
        if (i >= 33) {
            LineBreakApi33Helper.applyLineBreakStyle(builder, staticLayoutParams.lineBreakStyle, staticLayoutParams.lineBreakWordStyle);
        }
        return builder.build();
    }
}
