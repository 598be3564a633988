/*
 * Two load states, normal and empty, exposed as a Kotlin EnumEntries list built once from
 * values().
 */
package chart.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    NORMAL,
    EMPTY;

    private static final EnumEntries<LoadState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LoadState> getEntries() {
        return entries;
    }

}
