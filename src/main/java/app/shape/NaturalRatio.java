/*
 * Ratio fixed at 0.2. Any two instances are equal, since equals compares the constant with itself,
 * and all of them hash to floatToIntBits(0.2f).
 */
package app.shape;

public final class NaturalRatio implements Ratio {
    @Override // app.shape.Ratio
    public final float getValue() {
        return 0.2f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof NaturalRatio)) {
                return false;
            }
            ((NaturalRatio) obj).getClass();
            if (!Float.valueOf(0.2f).equals(Float.valueOf(0.2f))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(0.2f);
    }

    @Override
    public final String toString() {
        return "Natural(value=0.2)";
    }
}
