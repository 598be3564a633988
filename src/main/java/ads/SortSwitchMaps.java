/*
 * Builds two lookup tables, for PercentChangePeriod and CoinSortType, that turn a constant's
 * ordinal into a small case number starting at 1, so a switch can branch on those numbers. Each
 * table has one slot per enum constant, and slots for constants not listed stay 0. A constant
 * missing at runtime raises NoSuchFieldError, which is caught, so only that slot stays 0 and the
 * remaining entries are still filled.
 */
package ads;

import home.filter.CoinSortType;
import home.filter.PercentChangePeriod;

public abstract class SortSwitchMaps {
    public static final int[] $SwitchMap$sorting$TimePeriod;
    public static final int[] $SwitchMap$sorting$SortType;

    static {
        int[] periodMap = new int[PercentChangePeriod.values().length];
        try {
            periodMap[PercentChangePeriod.OneHour.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[PercentChangePeriod.OneWeek.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$sorting$TimePeriod = periodMap;
        // The sort table follows the listing order, for example NAME at 1 through VOLUME_24H at 5,
        // whatever order the enum declares them in.
        int[] sortMap = new int[CoinSortType.values().length];
        try {
            sortMap[CoinSortType.NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[CoinSortType.PERCENT_CHANGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[CoinSortType.PRICE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[CoinSortType.MARKET_CAP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[CoinSortType.VOLUME_24H.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$sorting$SortType = sortMap;
    }
}
