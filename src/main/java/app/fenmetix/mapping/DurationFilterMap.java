/*
 * Lookup table from each ChartDateRange2 ordinal to a case number, from ONE_DAY as 1 up to ALL as
 * 7. It is built once when the class initializes and read through its public field.
 */
package app.fenmetix.mapping;

import app.nft.model.ChartDateRange2;

public abstract /* synthetic */ class DurationFilterMap {
    public static final int[] $SwitchMap$nftfilter$DurationFilter;

    static {
        // Sized by values().length so any ordinal indexes it safely. Constants not listed below
        // stay 0 and so match no case.
        int[] iArr = new int[ChartDateRange2.values().length];
        // Per-entry try blocks keep one missing constant from aborting the others.
        try {
            iArr[ChartDateRange2.ONE_DAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChartDateRange2.ONE_WEEK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChartDateRange2.ONE_MONTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChartDateRange2.THREE_MONTHS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChartDateRange2.SIX_MONTHS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChartDateRange2.ONE_YEAR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ChartDateRange2.ALL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftfilter$DurationFilter = iArr;
    }
}
