/*
 * Lists two coin screens, each with a one-letter type code returned by getType, and exposes them
 * through a Kotlin EnumEntries list built once from values().
 */
package app.ads2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoinScreen {
    Home("h"),
    CoinDetails("c");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String type;

    CoinScreen(String str) {
        this.type = str;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getType() {
        return this.type;
    }
}
