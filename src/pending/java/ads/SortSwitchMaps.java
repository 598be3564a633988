package ads;

import sorting.SortType;
import sorting.TimePeriod;

public abstract class SortSwitchMaps {
    public static final int[] $SwitchMap$sorting$TimePeriod;
    public static final int[] $SwitchMap$sorting$SortType;

    static {
        // OneHour maps to 1 and OneWeek to 2; every other period stays 0 and matches no case.
        int[] periodMap = new int[TimePeriod.values().length];
        try {
            periodMap[TimePeriod.OneHour.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            periodMap[TimePeriod.OneWeek.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$sorting$TimePeriod = periodMap;
        // Ordinals are read at class load, so reordering SortType is harmless; a missing constant
        // is skipped.
        int[] sortMap = new int[SortType.values().length];
        try {
            sortMap[SortType.NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.PERCENT_CHANGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.PRICE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.MARKET_CAP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.VOLUME_24H.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$sorting$SortType = sortMap;
    }
}
