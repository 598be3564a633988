package app.alerts2;

import app.enums.EnumEntries;

import appwidget.util.WidgetUtils;

public enum AlertMode {
    AUTO,
    CUSTOM;

    /**
     * Built once at class initialization from values() and shared by every getEntries call.
     */
    private static final EnumEntries $ENTRIES = WidgetUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
