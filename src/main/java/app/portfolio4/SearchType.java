/*
 * Two list item kinds, SEARCH carrying 0 and REGULAR carrying 1; getType returns that number and
 * getEntries the cached entry list.
 */
package app.portfolio4;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum SearchType {
    SEARCH(0),
    REGULAR(1);
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    
    private final int type;
    
    SearchType(int i) {
        type = i;
    }
    
    public static EnumEntries getEntries() {
        return entries;
    }
    
    public final int getType() {
        return type;
    }
}
