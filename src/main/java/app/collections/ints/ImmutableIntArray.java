/*
 * Wraps an int array as a value: equals and hashCode compare elements in order, toString prints
 * them as a bracketed list, and the serialization hooks write a trimmed copy and turn a
 * deserialized empty array back into EMPTY.
 */
package app.collections.ints;

import java.util.Objects;

import java.io.Serializable;
import java.util.Arrays;

public final class ImmutableIntArray implements Serializable {
    public final static ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
    public final int[] elements;
    public final int size;

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to that array show
     * through here; size is fixed at its length.
     */
    public ImmutableIntArray(int[] iArr) {
        this.elements = iArr;
        this.size = iArr.length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        ImmutableIntArray immutableIntArray = (ImmutableIntArray) obj;
        int i = immutableIntArray.size;
        int i2 = this.size;
        // A size mismatch ends the check before any element is read.
        if (i2 != i) {
            return false;
        }
        for (int i3 = 0; i3 < i2; i3++) {
            int[] iArr = this.elements;
            Objects.checkIndex(i3, i2);
            int i4 = iArr[i3];
            Objects.checkIndex(i3, immutableIntArray.size);
            if (i4 != immutableIntArray.elements[i3]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.size;
        // Uses the same 31-based sum as Arrays.hashCode(int[]); e.g. [1, 2] gives (1*31+1)*31+2 =
        // 994.
        int i2 = 1;
        for (int i3 = 0; i3 < i; i3++) {
            i2 = (i2 * 31) + this.elements[i3];
        }
        return i2;
    }

    // Deserialized empty arrays collapse to the shared instance.
    public Object readResolve() {
        return this.size == 0 ? EMPTY : this;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i == 0) {
            return "[]";
        }
        // Reserves about five chars per element; e.g. elements 1, 2, 3 print as [1, 2, 3].
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        int[] iArr = this.elements;
        sb.append(iArr[0]);
        for (int i2 = 1; i2 < i; i2++) {
            sb.append(", ");
            sb.append(iArr[i2]);
        }
        sb.append(']');
        String sb2 = sb.toString();
        return sb2;
    }

    // Serializes only the used part of the backing array.
    public Object writeReplace() {
        int[] iArr = this.elements;
        int length = iArr.length;
        int i = this.size;
        // When size is below the backing length, a copy of just the first size elements is written
        // instead of this instance.
        return i < length ? new ImmutableIntArray(Arrays.copyOfRange(iArr, 0, i)) : this;
    }
}
