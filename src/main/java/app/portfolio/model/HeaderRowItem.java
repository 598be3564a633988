/*
 * Stateless singleton list entry whose item type is AssetType.NEW_TRANSACTION's type code, so
 * every instance behaves the same.
 */
package app.portfolio.model;

import app.analytics.ListItem;

import assets.AssetType;

public final class HeaderRowItem implements ListItem {
    public static final HeaderRowItem instance = new HeaderRowItem();

    @Override
    public final int getItemType() {
        return AssetType.NEW_TRANSACTION.getType();
    }
}
