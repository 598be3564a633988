/*
 * Five tab constants in declaration order, exposed as a Kotlin EnumEntries list that is built once
 * from values().
 */
package app.markets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeTab {
    COIN,
    PORTFOLIO,
    TOTAL_MARKET,
    COIN_LIST,
    FAVORITES;

    private static final EnumEntries<HomeTab> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeTab> getEntries() {
        return entries;
    }

}
