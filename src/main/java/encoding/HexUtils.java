/*
 * Turns each byte into two lower-case hex characters, high half first.
 */
package encoding;

/** Lower-case hex of bytes (SwapDefiActivity's WalletConnect session key: 32 bytes, 64 characters). */
public final class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {
    }

    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension. For example, byte -1 shifts to -1, masks to 15 and
            // gives 'f'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
