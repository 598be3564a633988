/*
 * Checks whether a double holds an integer by reading its IEEE 754 exponent and the trailing zeros
 * of its significand.
 */
package app.numeric;


public abstract class DoubleUtil {
    public static final int ZERO = 0;

    static {
        Math.log(2.0D);
    }

    // True when the value is finite and has no fractional bits in its significand
    public static boolean isWholeNumber(double value) {
        int exponent = Math.getExponent(value);
        boolean result;
        // Math.getExponent returns 1024 for infinity and NaN, so both are rejected here.
        if (exponent > 1023) {
            result = false;
        } else {
            // Positive and negative zero skip the bit test and count as whole.
            if (value != (double)0) {
                if (!(Math.getExponent(value) <= 1023)) {
                    throw new IllegalArgumentException("not a normal value");
                }
                int valueExponent = Math.getExponent(value);
                long mantissa = Double.doubleToRawLongBits(value) & 4503599627370495L;
                long significand;
                // Subnormals report exponent -1023, and 52 minus the trailing zeros is never
                // negative, so every nonzero subnormal returns false.
                if (valueExponent == -1023) {
                    significand = mantissa << 1;
                } else {
                    significand = mantissa | 4503599627370496L;
                }

                int trailingZeros = Long.numberOfTrailingZeros(significand);
                // Set bits below the binary point mean a fraction: 2.5 has bits 52 and 50, so
                // 52-50=2 exceeds exponent 1 and gives false, while 3.0 gives 52-51=1, not above
                // 1, so true.
                if (52 - trailingZeros > Math.getExponent(value)) {
                    return false;
                }
            }

            result = true;
        }

        return result;
    }
}
