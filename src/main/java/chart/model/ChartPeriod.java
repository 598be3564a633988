/*
 * Chart periods, each carrying an int code; TimeRangeCompanion.fromValue maps a code back to its
 * constant, and entries is built once from values().
 */
package chart.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChartPeriod {
    ONE_HOUR(-1),
    ONE_DAY(1),
    ONE_WEEK(2),
    ONE_MONTH(3),
    THREE_MONTHS(4),
    ONE_YEAR(6),
    ALL(0);

    private static final EnumEntries<ChartPeriod> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChartPeriod> getEntries() {
        return entries;
    }

    public static final TimeRangeCompanion Companion = new TimeRangeCompanion();
    /**
     * Codes are neither ordinals nor sorted: ONE_HOUR is -1, ALL is 0, and no constant uses 5, so
     * never index by them.
     */
    private final int value;

    private ChartPeriod(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
