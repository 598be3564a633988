package app.markets;

import enums.EnumEntries;
import appwidget.util.WidgetUtils;

public enum HomeTab {
    COIN,
    PORTFOLIO,
    TOTAL_MARKET,
    COIN_LIST,
    FAVORITES;

    /**
     * Built once from values(), so every getEntries call returns this same list.
     */
    private static final EnumEntries<HomeTab> entries = WidgetUtils.enumEntries(values());

    public static EnumEntries<HomeTab> getEntries() {
        return entries;
    }

}
