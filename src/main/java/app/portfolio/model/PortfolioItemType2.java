/*
 * Two-value enum of portfolio row kinds, ITEM coded 0 and SHIMMER coded 1, exposed through
 * getType; getEntries returns the entries list built once from values().
 */
package app.portfolio.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PortfolioItemType2 {
    ITEM(0),
    SHIMMER(1);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PortfolioItemType2Companion Companion = new PortfolioItemType2Companion();
    private final int type;

    private PortfolioItemType2(int i) {
        this.type = i;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
