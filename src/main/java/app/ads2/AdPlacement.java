/*
 * Lists the three ad placement slots and exposes them through a Kotlin EnumEntries list built once
 * from values().
 */
package app.ads2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum AdPlacement {
    TopAd,
    ListAd,
    HpAd;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
