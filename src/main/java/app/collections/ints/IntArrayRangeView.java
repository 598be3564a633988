/*
 * Presents elements start (inclusive) to end (exclusive) of a shared int array as a fixed-size
 * List of Integer. Reads and set go straight to that array, so a write through the view changes
 * the array and any other view over the same positions. Indexes passed in and returned are
 * relative to start, and subList makes a new view over the same array rather than copying.
 */
package app.collections.ints;

import app.values.CoinPropertyUtils;

import java.util.Objects;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayRangeView extends AbstractList implements RandomAccess, Serializable {
    public final int[] elements;
    public final int end;
    public final int start;

    public IntArrayRangeView(int i, int i2, int[] iArr) {
        this.elements = iArr;
        this.start = i;
        this.end = i2;
    }

    @Override
    public final boolean contains(Object obj) {
        // CoinPropertyUtils.indexOf searches between start and end; only Integer arguments can
        // match, so a Long of equal value is not found.
        if ((obj instanceof Integer) && CoinPropertyUtils.indexOf(((Number) obj).intValue(), this.start, this.elements, this.end) != -1) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntArrayRangeView)) {
            // Other lists are compared by AbstractList's element-by-element rule.
            return super.equals(obj);
        }
        IntArrayRangeView intArrayRangeView = (IntArrayRangeView) obj;
        int size = size();
        if (intArrayRangeView.size() != size) {
            return false;
        }
        // Each side is read at its own start offset, so views over different arrays or positions
        // can still be equal.
        for (int i = 0; i < size; i++) {
            int[] iArr = this.elements;
            int i2 = this.start + i;
            int i3 = iArr[i2];
            int i4 = intArrayRangeView.start + i;
            if (i3 != intArrayRangeView.elements[i4]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        Objects.checkIndex(i, size());
        // With start 3, get(1) reads elements[4].
        return Integer.valueOf(this.elements[this.start + i]);
    }

    @Override
    public final int hashCode() {
        int i = this.start;
        int i2 = 1;
        for (int i3 = i; i3 < this.end; i3++) {
            // Matches List.hashCode because an Integer's hash is its value, so the view hashes
            // like any equal List.
            i2 = (i2 * 31) + this.elements[i3];
        }
        return i2;
    }

    @Override
    public final int indexOf(Object obj) {
        int i;
        if (obj instanceof Integer) {
            int intValue = ((Number) obj).intValue();
            int i2 = this.start;
            int indexOfValue = CoinPropertyUtils.indexOf(intValue, i2, this.elements, this.end);
            if (indexOfValue >= 0) {
                // The search result is treated as an absolute array index, or -1 when absent; e.g.
                // start 2 and a match at index 5 returns 3.
                i = indexOfValue - i2;
                return i;
            }
        }
        i = -1;
        return i;
    }

    // A view is never created for an empty range.
    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int i;
        if (obj instanceof Integer) {
            int intValue = ((Number) obj).intValue();
            // Scans backward from end - 1 down to start; a match at elements[4] with start 2
            // returns 2.
            int i2 = this.end - 1;
            while (true) {
                i = this.start;
                if (i2 < i) {
                    i2 = -1;
                    break;
                } else if (this.elements[i2] == intValue) {
                    break;
                } else {
                    i2--;
                }
            }
            if (i2 >= 0) {
                return i2 - i;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final Object set(int i, Object obj) {
        // Casting to Integer throws ClassCastException for other types, and unboxing a null throws
        // NullPointerException; both fail before the array changes.
        Integer integer = (Integer) obj;
        Objects.checkIndex(i, size());
        int i2 = this.start + i;
        int[] iArr = this.elements;
        int i3 = iArr[i2];
        iArr[i2] = integer;
        return Integer.valueOf(i3);
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List subList(int i, int i2) {
        Objects.checkFromToIndex(i, i2, size());
        if (i == i2) {
            // Empty ranges get the shared empty list, so every view that is built holds at least
            // one element.
            return Collections.emptyList();
        }
        return new IntArrayRangeView(this.start + i, this.start + i2, this.elements);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        int[] iArr = this.elements;
        int i = this.start;
        // The first element is appended without a size check, relying on the view never being
        // empty.
        sb.append(iArr[i]);
        while (true) {
            i++;
            if (i < this.end) {
                sb.append(", ");
                sb.append(iArr[i]);
            } else {
                sb.append(']');
                String sb2 = sb.toString();
                return sb2;
            }
        }
    }
}
