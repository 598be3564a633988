/*
 * Decodes variable-length integers whose leading byte gives the total size, one to eight bytes, by
 * its highest set bit, and combines the bytes big-endian in the shared buffer. The state field is
 * 1 only between reading that leading byte and finishing the value, so a call interrupted while
 * reading the rest resumes from the remaining bytes on its next call.
 */
package media.ebml;

import extractor.Stream;

public final class VarintReader {
    public static final long[] lengthMasks = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] buffer = new byte[8];
    public int length;
    public int state;

    public static long decodeValue(int length, boolean removeLengthMask, byte[] data) {
        long value = data[0] & 255;
        if (removeLengthMask) {
            // With length 2 and bytes 0x40 0x05, clearing mask 64 leaves 0, and shifting in 0x05
            // then gives 5.
            value &= ~lengthMasks[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value = data[i] & 255 | (value << 8);
        }
        return value;
    }

    // Byte count given by the first set mask bit of the leading byte, or -1 if none is set.
    public static int lengthFromMask(int mask) {
        for (int i = 0; i < lengthMasks.length; i++) {
            long mask2 = mask;
            if ((lengthMasks[i] & mask2) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    public final long read(Stream stream, boolean allowEndOfStream, boolean isLittleEndian, int maxLength) {
        byte[] data;
        if (this.state == 0) {
            data = this.buffer;
            if (!stream.readFully(data, 0, 1, allowEndOfStream)) {
                return -1L;
            }
            int foundLength = lengthFromMask(data[0] & 255);
            this.length = foundLength;
            if (foundLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }
        // Returns -2 without reading the remaining bytes, so they stay in the stream.
        if (this.length > maxLength) {
            this.state = 0;
            return -2L;
        }
        if (1 != this.length) {
            stream.readFully(this.buffer, 1, this.length - 1, false);
        }
        this.state = 0;
        return decodeValue(this.length, isLittleEndian, this.buffer);
    }
}
