/*
 * Loading row for portfolio history that always reports PortfolioItemType.LOADING's code; its one
 * flag drives equality, hashing and toString.
 */
package app.portfolio.model;

import app.analytics.ListItem;


public final class PortfolioHistoryLoadingModel implements ListItem {
    /**
     * Mutable after construction, so changing it changes equals and hashCode for an instance
     * already stored in a hashed collection.
     */
    public boolean loading = false;

    @Override
    public final int getItemType() {
        return PortfolioItemType.LOADING.getType();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PortfolioHistoryLoadingModel(loading=");
        return sb.append(this.loading).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode returns for true and false, so the hash matches
        // the flag's own.
        return this.loading ? 1231 : 1237;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PortfolioHistoryLoadingModel)) {
            return false;
        }
        return this.loading == ((PortfolioHistoryLoadingModel) obj).loading;
    }
}
