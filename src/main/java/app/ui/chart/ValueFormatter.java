package app.ui.chart;

/**
 * Turns a raw chart value into the label text drawn beside a point.
 */
public interface ValueFormatter {
    String format(double d);
}
