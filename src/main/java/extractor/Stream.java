package extractor;

/** The input a Matroska varint is read from (media.ebml.VarintReader). */
public interface Stream {
    /**
     * Reads exactly length bytes into target at offset; false when the input ends before the
     * first byte and allowEndOfInput is set.
     */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);
}
