/*
 * Enum of three list row kinds, each carrying a fixed int code (SHIMMER 0, HEADER 1, ITEM 2)
 * returned by getType; getEntries exposes the entries list built once from values().
 */
package app.portfolio.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ListItemType {
    SHIMMER(0),
    HEADER(1),
    ITEM(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ListItemTypeCompanion Companion = new ListItemTypeCompanion();
    private final int type;

    private ListItemType(int i) {
        this.type = i;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
