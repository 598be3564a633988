/*
 * Enum of open-order list row kinds: SHIMMER carries code 0 and OPEN_ORDER code 1, read through
 * getType; getEntries returns the entries list built once from values().
 */
package app.portfolio.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum OpenOrderItemType {
    SHIMMER(0),
    OPEN_ORDER(1);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final OpenOrderItemTypeCompanion Companion = new OpenOrderItemTypeCompanion();
    private final int type;

    private OpenOrderItemType(int i) {
        this.type = i;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
