/*
 * Two chart styles, line and candle, exposed as a Kotlin EnumEntries list built once from
 * values().
 */
package chart.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChartType {
    LINE,
    CANDLE;

    private static final EnumEntries<ChartType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChartType> getEntries() {
        return entries;
    }

}
