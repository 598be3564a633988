package app.ads2;

import enums.EnumEntries;

import appwidget.util.WidgetUtils;

public enum AdPlacement {
    TopAd,
    ListAd,
    HpAd;

    /**
     * Entry list built once from values() when the enum initializes.
     */
    private static final EnumEntries ENTRIES = WidgetUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
