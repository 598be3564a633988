package mathutil;

/** Written from its callers (fields.ReductionVector): hash helpers for value arrays. */
public final class MathUtils {
    private MathUtils() {
    }

    /** Content hash of an int array, equal for arrays with equal elements. */
    public static int arrayHash(int[] values) {
        return java.util.Arrays.hashCode(values);
    }
}
