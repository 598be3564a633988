package app.ui.chart;

/**
 * Turns a raw chart value into the label text drawn beside a point.
 */
public interface ValueFormatter {
    String format(double d);

    /**
     * A number as a banner line shows it (app.abtest.TaggedHolder.buildQuestInfo):
     * grouped by thousands, at most two decimals ("1234.5" gives "1,234.5").
     */
    static String formatNumber(double value) {
        return new java.text.DecimalFormat("#,##0.##").format(value);
    }
}
