package datetime;

/**
 * Date and time units with their format placeholders.
 */
 public enum DateTimeUnit {
    /**
     * Each constant carries the placeholder text it stands for in a format string.
     */
    DAY("{DD}"),
    HOUR("{HH}"),
    MINUTE("{MM}"),
    SECOND("{SS}"),
    HOUR_MINUTE_SECOND("{HH:MM:SS}"),
    HOUR_MINUTE("{HH:MM}"),
    MINUTE_SECOND("{MM:SS}");

    public final String pattern;

    DateTimeUnit(String pattern) {
        this.pattern = pattern;
    }
}
