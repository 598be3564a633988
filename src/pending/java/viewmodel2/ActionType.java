package viewmodel2;

import appwidget.util.WidgetUtils;

import enums.EnumEntries;

public enum ActionType {
    DELETE;

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Built once at class load from values(), so it always lists DELETE only.
     */
    private static final EnumEntries entries = WidgetUtils.enumEntries( values() );
}
