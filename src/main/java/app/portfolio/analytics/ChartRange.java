package app.portfolio.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChartRange {
    H_24(2132018499, ""),
    ONE_WEEK(2132018496, ""),
    ONE_MONTH(2132018495, ""),
    THREE_MONTHS(2132018504, ""),
    SIX_MONTHS(2132018505, ""),
    ONE_YEAR(2132018497, ""),
    ALL(2132018569, "all");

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
