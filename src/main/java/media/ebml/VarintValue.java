/*
 * Immutable pair of a varint's byte length and its decoded value.
 */
package media.ebml;

public final class VarintValue {
    public final int length;
    public final long value;

    public VarintValue(int length, long value) {
        this.length = length;
        this.value = value;
    }
}
