package formats;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One date format per thread (SimpleDateFormat is not thread-safe), chosen by the id the holder is
 * made with. Only the formats callers read have a pattern of their own.
 */
public final class FormatHolder extends ThreadLocal<Object> {

    private final int id;

    public FormatHolder(int id) {
        this.id = id;
    }

    @Override
    protected Object initialValue() {
        switch (id) {
            case 16:
                // DateFormats.formatDate: the day shown under a chart's crosshair, e.g. "02 Jan 2024".
                return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            default:
                return new SimpleDateFormat();
        }
    }
}
