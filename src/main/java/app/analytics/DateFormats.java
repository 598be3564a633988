/*
 * Turns dates and timestamps into display text and parses one UTC timestamp form. FormatHolder
 * instances, created once when the class loads, back formatDate; the other formatters make fresh
 * SimpleDateFormat objects on each call, in the default locale and time zone. timeAgo and
 * shortTimeAgo measure the gap from the current clock and pick the largest fitting unit, from
 * minutes up to years.
 */
package app.analytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

import formats.FormatHolder;
import text.BooleanStringUtils;

public abstract class DateFormats {

    public static final FormatHolder format15 = new FormatHolder(15);

    public static final FormatHolder format16 = new FormatHolder(16);

    public static final FormatHolder format17 = new FormatHolder(17);

    public static final FormatHolder format19;

    public static final FormatHolder format20;

    public static final FormatHolder format21;

    public static final FormatHolder format22;

    public static final FormatHolder format23;

    public static final FormatHolder format11;

    public static final FormatHolder format12;

    public static final FormatHolder format13;

    public static final FormatHolder format14;

    static {
        new FormatHolder(18);
        format19 = new FormatHolder(19);
        format20 = new FormatHolder(20);
        format21 = new FormatHolder(21);
        format22 = new FormatHolder(22);
        format23 = new FormatHolder(23);
        format11 = new FormatHolder(11);
        format12 = new FormatHolder(12);
        format13 = new FormatHolder(13);
        format14 = new FormatHolder(14);
    }

    /**
     * Casts the holder's get() result to DateFormat, so the holder must yield one or a
     * ClassCastException follows.
     */
    public static String formatDate(Date date) {
        return ((DateFormat) format16.get()).format(date);
    }

    public static String formatDateWithTime(Date date) {
        // Day, full month name and year, then " at " and 24-hour time; a new formatter per call
        // keeps the stateful SimpleDateFormat out of shared use.
        return new SimpleDateFormat("dd MMMM yyyy").format(date) + " at " + new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Day, short month and year, then " at " and 24-hour time ("05 Mar 2026 at 14:30"): a floor-price chart point's
     * time (app.chart2.StackedChartMapper.toChartData).
     */
    public static String formatDDMMMYYYatHHMM(Date date) {
        return new SimpleDateFormat("dd MMM yyyy").format(date) + " at " + new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * Gaps under one minute, including negative ones from future timestamps, give "just now";
     * later buckets floor the count: 90 minutes gives "1h ago", 10 days "1w ago", 29 days "4w
     * ago", 45 days "1M ago", 364 days "12M ago" and 400 days "1y ago", since months count as 30
     * days and years as 365.
     */
    public static String timeAgo(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis() - timestamp;
        if (currentTimeMillis < TimeUnit.MINUTES.toMillis(1L)) {
            return "just now";
        }
        if (currentTimeMillis < TimeUnit.HOURS.toMillis(1L)) {
            return TimeUnit.MILLISECONDS.toMinutes(currentTimeMillis) + "m ago";
        }
        TimeUnit timeUnit = TimeUnit.DAYS;
        if (currentTimeMillis < timeUnit.toMillis(1L)) {
            return TimeUnit.MILLISECONDS.toHours(currentTimeMillis) + "h ago";
        }
        if (currentTimeMillis < timeUnit.toMillis(7L)) {
            return TimeUnit.MILLISECONDS.toDays(currentTimeMillis) + "d ago";
        }
        if (currentTimeMillis < timeUnit.toMillis(30L)) {
            // Week, month and year counts go through BooleanStringUtils.appendSuffix with a fresh
            // builder, while shorter units are concatenated directly.
            return BooleanStringUtils.appendSuffix(TimeUnit.MILLISECONDS.toDays(currentTimeMillis) / 7L, "w ago", new StringBuilder());
        }
        if (currentTimeMillis < timeUnit.toMillis(365L)) {
            return BooleanStringUtils.appendSuffix(TimeUnit.MILLISECONDS.toDays(currentTimeMillis) / 30L, "M ago", new StringBuilder());
        }
        return BooleanStringUtils.appendSuffix(TimeUnit.MILLISECONDS.toDays(currentTimeMillis) / 365L, "y ago", new StringBuilder());
    }

    /**
     * Same buckets and flooring as timeAgo, with bare unit letters and "now" in place of "just
     * now": 90 minutes gives "1h".
     */
    public static String shortTimeAgo(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis() - timestamp;
        if (currentTimeMillis < TimeUnit.MINUTES.toMillis(1L)) {
            return "now";
        }
        if (currentTimeMillis < TimeUnit.HOURS.toMillis(1L)) {
            return TimeUnit.MILLISECONDS.toMinutes(currentTimeMillis) + "m";
        }
        TimeUnit timeUnit = TimeUnit.DAYS;
        if (currentTimeMillis < timeUnit.toMillis(1L)) {
            return TimeUnit.MILLISECONDS.toHours(currentTimeMillis) + "h";
        }
        if (currentTimeMillis < timeUnit.toMillis(7L)) {
            return TimeUnit.MILLISECONDS.toDays(currentTimeMillis) + "d";
        }
        if (currentTimeMillis < timeUnit.toMillis(30L)) {
            return BooleanStringUtils.appendSuffix(TimeUnit.MILLISECONDS.toDays(currentTimeMillis) / 7L, "w", new StringBuilder());
        }
        if (currentTimeMillis < timeUnit.toMillis(365L)) {
            return BooleanStringUtils.appendSuffix(TimeUnit.MILLISECONDS.toDays(currentTimeMillis) / 30L, "M", new StringBuilder());
        }
        return BooleanStringUtils.appendSuffix(TimeUnit.MILLISECONDS.toDays(currentTimeMillis) / 365L, "y", new StringBuilder());
    }

    /**
     * Parses UTC timestamps with milliseconds and a literal Z. No other offset form is accepted:
     * any other text gives null.
     */
    public static Date parseIsoDate(String str) {
        // Locale.US makes parsing independent of the device locale, and the GMT zone makes the
        // literal Z read as UTC; a new instance per call avoids sharing a stateful formatter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
        try {
            return simpleDateFormat.parse(str);
        } catch (Exception e) {
            // Any exception from parsing lands here: the stack trace is printed and the caller
            // gets null.
            e.printStackTrace();
            return null;
        }
    }
}
