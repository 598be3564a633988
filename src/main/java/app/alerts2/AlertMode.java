/*
 * Two alert modes, AUTO and CUSTOM, with getEntries returning a list of the constants built once
 * when the class loads.
 */
package app.alerts2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AlertMode {
    AUTO,
    CUSTOM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
