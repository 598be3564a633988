/*
 * Maps an int code back to its ChartPeriod by scanning the entries in declaration order and
 * keeping the first match; for example 6 gives ONE_YEAR and 5 gives ALL.
 */
package chart.model;

import java.util.Iterator;

public final class TimeRangeCompanion {
    // Falls back to ALL when no entry has the given value
    public static ChartPeriod fromValue(final Integer value) {
        ChartPeriod period = null;
        Iterator iterator = ChartPeriod.getEntries().iterator();
        while (iterator.hasNext()) {
            ChartPeriod it = (ChartPeriod) iterator.next();
            // value is unboxed for this int comparison, so a null argument throws
            // NullPointerException at the first entry.
            if (it.getValue() == value) {
                period = it;
                break;
            }
        }

        return period != null ? period : ChartPeriod.ALL;
    }

    public TimeRangeCompanion() {
    }
}
