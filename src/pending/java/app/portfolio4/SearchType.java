package app.portfolio4;

import entries.EntryList;

import appwidget.util.WidgetUtils;

public enum SearchType {
    SEARCH(0),
    REGULAR(1);
    
    private static final EntryList entries = WidgetUtils.enumEntries(values());
    
    /**
     * The numeric type is exposed through getType. SEARCH is 0 and REGULAR is 1.
     */
    private final int type;
    
    SearchType(int i) {
        type = i;
    }
    
    public static EntryList getEntries() {
        return entries;
    }
    
    public final int getType() {
        return type;
    }
}
