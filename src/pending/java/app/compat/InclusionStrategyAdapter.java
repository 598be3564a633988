package app.compat;

import android.graphics.RectF;
import android.text.Layout;

import bn.Function2;

/**
 * Adapts a two-argument function to the platform callback.
 */
public final class InclusionStrategyAdapter implements Layout.TextInclusionStrategy {
    public final Function2 predicate;

    public InclusionStrategyAdapter(Function2 predicate) {
        this.predicate = predicate;
    }

    @Override
    public final boolean isSegmentInside(RectF area, RectF segmentRect) {
        // The predicate must return a non-null Boolean, or unboxing throws.
        return ((Boolean) this.predicate.invoke(area, segmentRect)).booleanValue();
    }
}
