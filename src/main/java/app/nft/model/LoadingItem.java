/*
 * List item for the loading row of a collection list. Its item type is LOADING's 0. Equality and
 * hash code depend only on the mutable loading flag.
 */
package app.nft.model;

import app.analytics.ListItem;

public final class LoadingItem implements ListItem {
    public boolean loading = false;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingItem)) {
            return false;
        }
        return this.loading == ((LoadingItem) obj).loading;
    }

    @Override
    public final int getItemType() {
        return CollectionItemType.LOADING.getType();
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the same values Boolean.hashCode gives for true and false, so equal
        // items hash equally.
        return this.loading ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "NFTLoadingModel(loading=" + this.loading + ")";
    }
}
