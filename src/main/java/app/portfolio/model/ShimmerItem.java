/*
 * Placeholder row that always reports PortfolioItemType2.SHIMMER's code and carries one float
 * ratio, which alone decides equality and hashing.
 */
package app.portfolio.model;

import app.analytics.ListItem;

public final class ShimmerItem implements ListItem {
    public final float ratio;

    @Override
    public final int getItemType() {
        return PortfolioItemType2.SHIMMER.getType();
    }

    public ShimmerItem(float f) {
        this.ratio = f;
    }

    @Override
    public final String toString() {
        return new StringBuilder("PortfoliosActionShimmerModel(ratio=").append(this.ratio).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // floatToIntBits here and Float.compare in equals both treat NaN as equal to itself and
        // 0.0f as different from -0.0f, so hash and equality stay consistent.
        return Float.floatToIntBits(this.ratio);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShimmerItem)) {
            return false;
        }
        return Float.compare(this.ratio, ((ShimmerItem) obj).ratio) == 0;
    }
}
