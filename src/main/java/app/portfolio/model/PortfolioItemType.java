/*
 * Enum of portfolio list row kinds with fixed int codes 0 to 4 in declaration order; getType
 * returns the code and getEntries the entries list built once from values(). Its Companion is a
 * HoldingsItemTypeCompanion.
 */
package app.portfolio.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PortfolioItemType {
    ITEM_SHIMMER(0),
    HOLDINGS_HEADER(1),
    DATE(2),
    HISTORY_ITEM(3),
    LOADING(4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final HoldingsItemTypeCompanion Companion = new HoldingsItemTypeCompanion();
    private final int type;

    private PortfolioItemType(int i) {
        this.type = i;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
