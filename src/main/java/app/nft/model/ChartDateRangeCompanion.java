package app.nft.model;

/**
 * Written from its caller (ChartDateRange2.Companion): looks a constant up by its id; null when none matches.
 */
public final class ChartDateRangeCompanion {
    public ChartDateRange2 findByValue(String value) {
        for (ChartDateRange2 item : ChartDateRange2.values()) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
