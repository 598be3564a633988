/*
 * Date ranges a chart can show. Each constant carries a short string code, from "24h" for one day
 * to "all". getValue returns that code, and getEntries gives the constants in declaration order.
 * Companion holds a shared ChartDateRangeCompanion instance.
 */
package app.nft.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ChartDateRange2 {
    ONE_DAY("24h"),
    ONE_WEEK("1w"),
    ONE_MONTH("1m"),
    THREE_MONTHS("3m"),
    SIX_MONTHS("6m"),
    ONE_YEAR("1y"),
    ALL("all");

    public static final ChartDateRangeCompanion Companion = new ChartDateRangeCompanion();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String value;

    private ChartDateRange2(String str) {
        this.value = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
