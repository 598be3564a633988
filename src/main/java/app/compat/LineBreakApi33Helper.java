/*
 * Two static calls into API 33 text layout: reading whether a built layout uses fallback line
 * spacing, and setting a builder's line break style and word style.
 */
package app.compat;

import android.graphics.text.LineBreakConfig;
import android.text.StaticLayout;

/**
 * The API 33 StaticLayout calls (StaticLayoutFactoryApi23), kept apart so older releases never load them.
 */
public final class LineBreakApi33Helper {
    private LineBreakApi33Helper() {
    }

    public static boolean isFallbackLineSpacing(StaticLayout layout) {
        return layout.isFallbackLineSpacingEnabled();
    }

    public static void applyLineBreakStyle(StaticLayout.Builder builder, int lineBreakStyle, int lineBreakWordStyle) {
        // Both style ints pass to the platform LineBreakConfig as given, with no range check here.
        LineBreakConfig config = new LineBreakConfig.Builder().setLineBreakStyle(lineBreakStyle).setLineBreakWordStyle(lineBreakWordStyle).build();
        builder.setLineBreakConfig(config);
    }
}
