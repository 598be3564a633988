package app.qr2;

/**
 * A value type with no state whose equals, hashCode and toString always act as if it held x = 0
 * and y = 0.
 */
public final class QrOffset {
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof QrOffset) {
                // Both sides of the check are constant zeros, so any QrOffset equals any other
                // QrOffset.
                if (Float.valueOf(0.0f).equals(0.0f) && Float.valueOf(0.0f).equals(0.0f)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // floatToIntBits of 0.0f is 0, so every instance hashes to 0, which agrees with equals
        // treating them all as equal.
        return Float.floatToIntBits(0.0f) + (Float.floatToIntBits(0.0f) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QrOffset(x=");
        sb.append(0.0f);
        sb.append(", y=");
        sb.append(0.0f);
        sb.append(')');
        return sb.toString();
    }
}
