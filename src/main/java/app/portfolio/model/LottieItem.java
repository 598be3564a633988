/*
 * Stateless singleton list entry whose item type is AssetType.LOADING's type code.
 */
package app.portfolio.model;

import app.analytics.ListItem;

import assets.AssetType;

public final class LottieItem implements ListItem {
    public static final LottieItem instance = new LottieItem();

    @Override
    public final int getItemType() {
        return AssetType.LOADING.getType();
    }
}
