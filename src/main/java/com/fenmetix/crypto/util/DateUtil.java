/*
 * Formats the gap between two millisecond timestamps as a number plus a localized short unit
 * suffix. It tries units from seconds up to years and returns at the first one below its cutoff.
 */
package com.fenmetix.crypto.util;

import android.content.Context;

import com.fenmetix.crypto.R;

public class DateUtil {

    public static String getRelativeTimeSpanString(Context context, long startTime, long endTime) {
        // Integer division truncates, so a gap of 59,999 ms counts as 59 seconds.
        long diffSeconds = (endTime - startTime) / 1000;

        // An end time before the start time is shown as zero seconds.
        if (diffSeconds < 0) {
            return "0" + context.getString(R.string.common_second_short);
        }

        if (diffSeconds < 60) {
            return diffSeconds + context.getString(R.string.common_second_short);
        }

        long diffMinutes = diffSeconds / 60;
        if (diffMinutes < 60) {
            return diffMinutes + context.getString(R.string.common_minute_short);
        }

        long diffHours = diffMinutes / 60;
        if (diffHours < 24) {
            return diffHours + context.getString(R.string.common_hour_short);
        }

        long diffDays = diffHours / 24;
        if (diffDays < 7) {
            return diffDays + context.getString(R.string.common_day_short);
        }

        long diffWeek = diffDays / 7;
        // Weeks cover 7 to 30 days; for example, 20 days gives 2 weeks. Months use 31-day blocks,
        // so 62 days gives 2 months, and years use 365-day blocks, so 800 days gives 2 years.
        if (diffDays < 31) {
            return diffWeek + context.getString(R.string.common_week_short);
        }

        long diffMonths = diffDays / 31;
        if (diffDays < 365)
            return diffMonths + context.getString(R.string.common_month_short);

        long diffYears = diffDays / 365;
        return diffYears + context.getString(R.string.common_year_short);
    }

}
