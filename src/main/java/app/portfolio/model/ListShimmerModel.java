/*
 * Placeholder list item whose item type depends on a variant number fixed at construction;
 * getItemType maps it onto the shimmer or header codes of several different item-type enums.
 */
package app.portfolio.model;

import app.analytics.ListItem;

import app.onboarding.model.ItemTypes;

import app.nft.model.CollectionItemType;

public final class ListShimmerModel implements ListItem {
    public final int type;

    public ListShimmerModel(int i) {
        this.type = i;
    }

    @Override
    public final int getItemType() {
        // Any value outside 0 to 3, negatives included, falls to CollectionItemType.SHIMMER; e.g.
        // type 1 yields DeFiItemType.ALL_SHIMMER's code.
        switch (this.type) {
            case 0:
                return PortfolioItemType.ITEM_SHIMMER.getType();
            case 1:
                return app.defi.DeFiItemType.ALL_SHIMMER.getType();
            case 2:
                return app.holdings.ViewType.HEADER.getType();
            case 3:
                return ItemTypes.Universal.getType();
            default:
                return CollectionItemType.SHIMMER.getType();
        }
    }
}
