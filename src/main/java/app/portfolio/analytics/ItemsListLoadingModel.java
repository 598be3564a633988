package app.portfolio.analytics;

import app.analytics.ListItem;
import text.BooleanStringUtils;

public final class ItemsListLoadingModel implements ListItem {
    public boolean loading;

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ItemsListLoadingModel)) {
            return false;
        }
        ItemsListLoadingModel other = (ItemsListLoadingModel) object;
        return this.loading == other.loading;
    }

    public int getItemType() {
        return ItemsListItemType.LOADING.getType();
    }

    public int hashCode() {
        int hash = this.loading ? 1231 : 1237;
        return hash;
    }

    public String toString() {
        return BooleanStringUtils.appendBoolean(new StringBuilder("ItemsListLoadingModel(loading="), this.loading, ')');
    }
}
