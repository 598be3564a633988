/*
 * Finds the character range of a layout whose segments lie inside a rectangle. It calls
 * Layout.getRangeForRect with a segment finder chosen by granularity and with the caller's
 * predicate wrapped as the inclusion strategy.
 */
package app.compat;

import android.graphics.RectF;
import android.text.SegmentFinder;
import android.text.TextPaint;

import B1.SegmentFinderProvider;
import bn.Function2;

public final class TextRangeResolver {
    public static final TextRangeResolver INSTANCE = new TextRangeResolver();

    public final int[] getRangesForRect(AppPreferences preferences, RectF targetRect, int granularity, Function2 predicate) {
        SegmentFinder finder;
        // Granularity 1 takes its finder from SegmentFinderProvider over the layout text and
        // length. Any other value splits the text into grapheme clusters using the paint.
        if (granularity == 1) {
            SegmentFinderProvider provider = SegmentFinderProvider.INSTANCE;
            finder = provider.find(new io.sentry.internal.debugmeta.c_2(2, preferences.layout.getText(), preferences.getLength()));
        } else {
            PlatformApiHelper.noOp();
            CharSequence charSequence = preferences.layout.getText();
            TextPaint textPaint = preferences.paint;
            finder = PlatformApiHelper.createGraphemeClusterSegmentFinder(charSequence, textPaint);
        }
        // The result is a two-element array of start and end offsets, or null when no segment
        // qualifies.
        return preferences.layout.getRangeForRect(targetRect, finder, new InclusionStrategyAdapter(predicate));
    }
}
