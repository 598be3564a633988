/*
 * A single shared list item whose item type is always SEARCH's number, 0.
 */
package app.portfolio4;

import app.analytics.ListItem;

public final class SearchSortOrder implements ListItem {

    public static final SearchSortOrder instance = new SearchSortOrder();

    @Override
    public final int getItemType() {
        return SearchType.SEARCH.getType();
    }
}
