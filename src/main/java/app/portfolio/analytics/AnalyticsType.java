package app.portfolio.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnalyticsType {
    KEY_VALUE_OVERVIEW,
    KEY_VALUE_OVERVIEW_EXTENDED,
    STACKED_CHART,
    PIE_CHART,
    BAR_CHART,
    LINE_CHART,
    MULTI_LINE_CHART,
    KEY_VALUE_OVERVIEW_SMALL,
    CAROUSEL_LIST,
    CAROUSEL_LIST_ITEM_COIN,
    ITEMS_LIST,
    PROFIT_LOSS_INFO,
    PARENT_VERTICAL_LIST,
    GAUGE_CHART,
    GAUGE_LIST,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
