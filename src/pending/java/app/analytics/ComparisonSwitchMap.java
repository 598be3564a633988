package app.analytics;

import alerts.AlertType;
import alerts.Comparison;
import alerts.TimePeriod;

/**
 * Maps the ordinals of three alert enums to 1-based case numbers. Unlisted constants stay 0.
 */
public abstract class ComparisonSwitchMap {
    public static final int[] $SwitchMap$alerts$Comparison;
    public static final int[] $SwitchMap$alerts$TimePeriod;
    public static final int[] $SwitchMap$alerts$AlertType;

    static {
        // Each array is sized from values(), so new enum constants fit but map to 0.
        int[] comparisons = new int[Comparison.values().length];
        // Each entry is guarded, so a constant missing at run time leaves its slot 0 instead of
        // failing class initialization.
        try {
            comparisons[Comparison.EQUAL_TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[Comparison.ABSOLUTE_GREATER_THAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[Comparison.GREATER_THAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[Comparison.ABSOLUTE_LESS_THAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            comparisons[Comparison.LESS_THAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$alerts$Comparison = comparisons;
        // Time period cases run from 1 to 3.
        int[] periods = new int[TimePeriod.values().length];
        try {
            periods[TimePeriod.OneHour.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            periods[TimePeriod.OneDay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            periods[TimePeriod.OneWeek.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$alerts$TimePeriod = periods;
        // Alert type cases run from 1 to 6.
        int[] alertTypes = new int[AlertType.values().length];
        try {
            alertTypes[AlertType.PERCENT_CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[AlertType.PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[AlertType.MARKET_CAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[AlertType.VOLUME_24H.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[AlertType.AVAILABLE_SUPPLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            alertTypes[AlertType.RANK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$alerts$AlertType = alertTypes;
    }
}
