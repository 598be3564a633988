/*
 * Adapts a Kotlin two-argument predicate to Layout.TextInclusionStrategy, so TextRangeResolver can
 * pass a lambda to Layout.getRangeForRect. The platform calls isSegmentInside for each candidate
 * segment.
 */
package app.compat;

import android.graphics.RectF;
import android.text.Layout;

import kotlin.jvm.functions.Function2;

public final class InclusionStrategyAdapter implements Layout.TextInclusionStrategy {
    public final Function2<RectF, RectF, Boolean> predicate;

    public InclusionStrategyAdapter(Function2<RectF, RectF, Boolean> predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean isSegmentInside(RectF area, RectF segmentRect) {
        // Unboxing means a null result from the predicate throws NullPointerException.
        return this.predicate.invoke(area, segmentRect).booleanValue();
    }
}
