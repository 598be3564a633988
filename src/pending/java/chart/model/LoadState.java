package chart.model;

import enums.EnumEntries;
import appwidget.util.WidgetUtils;

public enum LoadState {
    NORMAL,
    EMPTY;

    /**
     * Built once from values(), so every getEntries call returns this same list.
     */
    private static final EnumEntries<LoadState> entries = WidgetUtils.enumEntries(values());

    public static EnumEntries<LoadState> getEntries() {
        return entries;
    }

}
