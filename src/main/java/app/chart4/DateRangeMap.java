/*
 * Builds a table from each DateRange ordinal to a case number, TODAY as 1 up to ALL as 7, so a
 * switch over DateRange can branch on a small int. The table is filled once when the class
 * initializes and then read through the public field.
 */
package app.chart4;

import com.fenmetix.crypto.Constants.DateRange;

public abstract /* synthetic */ class DateRangeMap {
    public static final int[] $SwitchMap$period$DateRange;

    static {
        // The array is sized by values().length, so every ordinal is a valid index, and any
        // constant not assigned below keeps 0, which matches no case.
        int[] iArr = new int[DateRange.values().length];
        // Each assignment has its own try block, so a constant missing from the loaded enum leaves
        // its slot at 0 without stopping the rest.
        try {
            iArr[DateRange.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DateRange.ONE_WEEK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DateRange.ONE_MONTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DateRange.THREE_MONTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DateRange.SIX_MONTH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DateRange.ONE_YEAR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[DateRange.ALL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$period$DateRange = iArr;
    }
}
