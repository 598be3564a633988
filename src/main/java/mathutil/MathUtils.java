package mathutil;

/** Hash helpers for value arrays (fields.ReductionVector). */
public final class MathUtils {
    private MathUtils() {
    }

    /** Content hash of an int array, equal for arrays with equal elements. */
    public static int arrayHash(int[] values) {
        return java.util.Arrays.hashCode(values);
    }
}
