/*
 * Every instance equals every other, because equals compares only the constant 0.0f with itself;
 * each hashes to 16337, since floatToIntBits(0.0f) is 0.
 */
package app.media;

public final class ZeroOffset {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ZeroOffset.class != obj.getClass()) {
            return false;
        }
        return Float.compare(0.0f, 0.0f) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(0.0f) + 16337;
    }
}
