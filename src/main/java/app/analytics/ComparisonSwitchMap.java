/*
 * Builds three static lookup tables that turn the ordinal of a FilterCondition,
 * PercentChangePeriod or CoinSortType constant into a small case number starting at 1, for use in
 * switch statements. Each table is sized to the enum's full constant count, so constants not
 * listed keep the default 0. Every assignment sits in its own try block that swallows
 * NoSuchFieldError, so if a listed constant is absent at run time only that entry is skipped and
 * the class still initializes.
 */
package app.analytics;

import home.filter.CoinSortType;
import home.filter.FilterCondition;
import home.filter.PercentChangePeriod;

public abstract class ComparisonSwitchMap {
    public static final int[] $SwitchMap$alerts$Comparison;
    public static final int[] $SwitchMap$alerts$TimePeriod;
    public static final int[] $SwitchMap$alerts$AlertType;

    static {
        // Numbers follow the listed order, not the ordinal: GREATER_THAN maps to 3 wherever it
        // sits in the enum.
        int[] comparisons = new int[FilterCondition.values().length];
        try {
            comparisons[FilterCondition.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[FilterCondition.ABSOLUTE_GREATER_THAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[FilterCondition.GREATER_THAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[FilterCondition.ABSOLUTE_LESS_THAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[FilterCondition.LESS_THAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$alerts$Comparison = comparisons;
        int[] periods = new int[PercentChangePeriod.values().length];
        try {
            periods[PercentChangePeriod.OneHour.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            periods[PercentChangePeriod.OneDay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            periods[PercentChangePeriod.OneWeek.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$alerts$TimePeriod = periods;
        // This table is indexed by CoinSortType ordinals; RANK gets 6.
        int[] alertTypes = new int[CoinSortType.values().length];
        try {
            alertTypes[CoinSortType.PERCENT_CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[CoinSortType.PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[CoinSortType.MARKET_CAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[CoinSortType.VOLUME_24H.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[CoinSortType.AVAILABLE_SUPPLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[CoinSortType.RANK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$alerts$AlertType = alertTypes;
    }
}
