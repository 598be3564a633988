/*
 * An enum with one constant that exposes its constants as a Kotlin EnumEntries list built once
 * from values().
 */
package viewmodel2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionType {
    DELETE;

    public static EnumEntries getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries( values() );
}
