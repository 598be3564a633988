package app.portfolio.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.fenmetix.crypto.R;

public enum ChartRange {
    H_24(R.string.chart_range_24h, ""),
    ONE_WEEK(R.string.chart_range_1w, ""),
    ONE_MONTH(R.string.chart_range_1m, ""),
    THREE_MONTHS(R.string.chart_range_3m, ""),
    SIX_MONTHS(R.string.chart_range_6m, ""),
    ONE_YEAR(R.string.chart_range_1y, ""),
    ALL(R.string.chart_range_all, "all");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int title;
    private final String range;

    ChartRange(int title, String range) {
        this.title = title;
        this.range = range;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getRange() {
        return this.range;
    }

    public final int getTitle() {
        return this.title;
    }
}
