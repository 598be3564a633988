package datetime;

/**
 * Subclasses turn a numeric value into label text, falling back on the given default.
 */
public abstract class LabelFormatter {

    /**
     * Formats the label for the given value.
     *
     * @param label Default label value.
     * @param value Value for the label.
     * @return The formatted label.
     */
    public abstract String formatLabel(String label, Float value);

}
