/*
 * Placeholder row for an open-orders list that always reports OpenOrderItemType.SHIMMER's code;
 * instances differ only by their index.
 */
package app.portfolio.model;

import app.analytics.ListItem;

public final class OpenOrderShimmerModel implements ListItem {
    public final int index;

    @Override
    public final int getItemType() {
        return OpenOrderItemType.SHIMMER.getType();
    }

    public OpenOrderShimmerModel(int i) {
        this.index = i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OpenOrderShimmerModel(index=");
        return sb.append(this.index).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // The index itself serves as the hash, consistent with equals, which compares only index,
        // so two placeholders with the same index count as the same item.
        return this.index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenOrderShimmerModel)) {
            return false;
        }
        return this.index == ((OpenOrderShimmerModel) obj).index;
    }
}
