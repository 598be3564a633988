/*
 * Lists the two history tabs and exposes them through a Kotlin EnumEntries list built once from
 * values().
 */
package exportcsv;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum HistoryTab {
    Transaction,
    Balances;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
