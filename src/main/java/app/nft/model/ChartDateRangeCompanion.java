package app.nft.model;

/**
 * Looks a constant up by its id (ChartDateRange2.Companion); null when none matches.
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
