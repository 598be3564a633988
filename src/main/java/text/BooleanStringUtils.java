package text;

/**
 * String building helpers: each appends to the builder it is given and returns the built text.
 */
public final class BooleanStringUtils {

    private BooleanStringUtils() {
    }

    /** Appends the number, then the suffix: (3, "w ago") gives "3w ago" on an empty builder. */
    public static String appendSuffix(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Appends the boolean, then the closing character: (true, ')') gives "...=true)". */
    public static String appendBoolean(StringBuilder builder, boolean value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
