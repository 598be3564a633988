/*
 * Immutable duration split into days, hours, minutes and seconds, with helpers that fold larger
 * units into smaller ones depending on which units are shown, a clock-style text form, and value
 * equality over all four fields.
 */
package datetime;

import format.NumberPadder;

import java.util.Set;

public final class DateTimeField {

    public final long days;
    public final long hours;
    public final long minutes;
    public final long seconds;

    public DateTimeField(long days, long hours, long minutes, long seconds) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * When DAY is present, the hours stay as stored; otherwise days are folded in, so days 1 and
     * hours 3 give 27.
     */
    public long getTotalHours(Set<DateTimeUnit> units) {
        if (units.contains(DateTimeUnit.DAY)) {
            return hours;
        }
        return days * 24 + hours;
    }

    /**
     * Without HOUR, days 1, hours 3 and minutes 5 give 27*60+5 = 1625, but if DAY is present the
     * days drop out and the result is 3*60+5 = 185.
     */
    public long getTotalMinutes(Set<DateTimeUnit> units) {
        if (units.contains(DateTimeUnit.HOUR)) {
            return minutes;
        }
        return (getTotalHours(units) * 60) + minutes;
    }

    /**
     * The day part with its slash appears only when days is positive, so zero days yields just the
     * three NumberPadder parts joined by colons.
     */
    public String formatTime() {
        String daysPart = (days > 0) ? days + "/" : "";
        return new StringBuilder(daysPart)
                .append(NumberPadder.pad(hours))
                .append(':')
                .append(NumberPadder.pad(minutes))
                .append(':')
                .append(NumberPadder.pad(seconds))
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateTimeField)) {
            return false;
        }
        DateTimeField other = (DateTimeField) o;
        if (days != other.days) {
            return false;
        }
        if (hours != other.hours) {
            return false;
        }
        if (minutes != other.minutes) {
            return false;
        }
        return seconds == other.seconds;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low halves with XOR and combines the four fields with the
        // usual 31 multiplier, matching the fields equals compares.
        return (((int) (days ^ days >>> 32) * 31 + (int) (hours ^ hours >>> 32)) * 31
                + (int) (minutes ^ minutes >>> 32)) * 31
                + (int) (seconds ^ seconds >>> 32);
    }

    @Override
    public String toString() {
        return "DateTimeField(day=" + days + ", hour=" + hours
                + ", minute=" + minutes + ", second=" + seconds + ')';
    }

}
