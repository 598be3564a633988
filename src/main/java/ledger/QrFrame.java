/*
 * Holds one indexed frame out of framesCount frames, together with its byte data.
 */
package ledger;

import java.util.Arrays;

public final class QrFrame {
    public final int index;
    public final int framesCount;
    public final byte[] data;

    public QrFrame(int index, int framesCount, byte[] data) {
        this.index = index;
        this.framesCount = framesCount;
        this.data = data;
    }

    // Frames are identified by their index only.
    @Override
    public final boolean equals(Object other) {
        // Because framesCount and data are ignored, a HashSet keeps only the first frame added for
        // each index, and a later frame with that index is rejected as equal.
        if (other instanceof QrFrame) {
            int otherIndex = ((QrFrame) other).index;
            if (this.index == otherIndex) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: equal indices give equal hashes.
        return this.index;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("QrFrame(index=");
        builder.append(this.index);
        builder.append(", framesCount=");
        builder.append(this.framesCount);
        builder.append(", data=");
        // Arrays.toString prints the byte contents rather than the array's identity.
        builder.append(Arrays.toString(this.data));
        builder.append(')');
        return builder.toString();
    }
}
