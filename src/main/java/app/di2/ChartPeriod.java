/*
 * Defines chart time ranges, each with an integer code, a span in days, a candle count, a candle
 * scale and a short label. A sparse array built once in the static block maps codes back to
 * constants, with ALL as the fallback. getMillis turns days into milliseconds, and
 * getIntervalValue gives a longer label than csname.
 */
package app.di2;

import android.util.SparseArray;

public enum ChartPeriod {
    ALL(0, 3652, 53, 604_800, "all"),
    TODAY(1, 1, 24, 3_600, "24h"),
    ONE_WEEK(2, 7, 56, 10_800, "1w"),
    ONE_MONTH(3, 30, 62, 43_200, "1m"),
    THREE_MONTH(4, 90, 46, 172_800, "3m"),
    SIX_MONTH(5, 180, 60, 259_200, "6m"),
    ONE_YEAR(6, 365, 53, 604_800, "1y");

    private final int value;
    private final int days;
    private final int candlesCount;
    private final int candleScale;
    private final String csname;
    /**
     * Filled in the static block once all constants exist; the codes 0 to 6 arrive in ascending
     * order, which suits append.
     */
    private static final SparseArray<ChartPeriod> sparseArray;

    static {
        ChartPeriod[] values = values();
        sparseArray = new SparseArray<>(values.length);
        for (ChartPeriod chartPeriod : values) {
            sparseArray.append(chartPeriod.value, chartPeriod);
        }
    }

    ChartPeriod(int value, int days, int candlesCount, int candleScale, String csname) {
        this.value = value;
        this.days = days;
        this.candlesCount = candlesCount;
        this.candleScale = candleScale;
        this.csname = csname;
    }

    public static ChartPeriod fromValue(int value) {
        // An unknown code, say 9 or -1, gets null from the array and falls back to ALL.
        return sparseArray.get(value) == null ? ALL : sparseArray.get(value);
    }

    public int getCandleScale() {
        return candleScale;
    }

    public int getCandlesCount() {
        return candlesCount;
    }

    public String getCsname() {
        return csname;
    }

    public int getDays() {
        return days;
    }

    public String getIntervalValue() {
        // TODAY has no case below, so it keeps this default.
        String intervalValue = "24h";
        switch (this) {
            case ONE_WEEK:
                intervalValue = "1week";
                break;
            case ONE_MONTH:
                intervalValue = "1month";
                break;
            case THREE_MONTH:
                intervalValue = "3months";
                break;
            case SIX_MONTH:
                intervalValue = "6months";
                break;
            case ONE_YEAR:
                intervalValue = "1year";
                break;
            case ALL:
                intervalValue = "all";
                break;
        }
        return intervalValue;
    }

    public long getMillis() {
        final long DAY_TO_SECOND = 86_400;
        final long SECOND_TO_MILLIS = 1000;
        // DAY_TO_SECOND is a long, so the product is computed in long: ALL gives 3652 × 86400 ×
        // 1000 = 315,532,800,000, well beyond int range.
        return days * DAY_TO_SECOND * SECOND_TO_MILLIS;
    }

    public int getValue() {
        return value;
    }


}
