/*
 * An immutable confetti size that pairs a dp size with a mass, rejects a zero mass when it is
 * built, and compares by value.
 */
package app.canvas.shapes;

public final class ConfettiSize {
    public final int sizeInDp;
    public final float mass;

    public ConfettiSize(int sizeInDp, float mass) {
        this.sizeInDp = sizeInDp;
        this.mass = mass;
        // Only an exact zero is rejected, and -0.0F counts as zero here. Negative values, tiny
        // values and NaN all pass, because NaN != 0 is true.
        boolean nonZero = this.mass != 0.0F;
        if (!nonZero) {
            throw new IllegalArgumentException(("mass=" + this.mass + " must be != 0").toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ConfettiSize)) {
            return false;
        } else {
            ConfettiSize other = (ConfettiSize)obj;

            if (this.sizeInDp != other.sizeInDp) {
                return false;
            } else {
                // Float.equals compares bit patterns, so a NaN mass equals another NaN mass, which
                // == would not allow.
                return (Float.valueOf(this.mass)).equals(other.mass);
            }
        }
    }

    @Override
    public int hashCode() {
        return this.sizeInDp * 31 + Float.valueOf(this.mass).hashCode();
    }

    @Override
    public String toString() {
        return "Size(sizeInDp=" + this.sizeInDp + ", mass=" + this.mass + ')';
    }
}
