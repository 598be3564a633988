package app.collections.ints;

import java.util.Arrays;

public abstract class HexDigitLookup {
    public static final byte[] digitValues;

    // Maps ASCII '0'-'9', 'A'-'Z' and 'a'-'z' to their digit values 0-35; all other codes map to -1.
    static {
        // Index this table by char codes below 128; larger codes fall outside the array.
        byte[] bArr = new byte[128];
        Arrays.fill(bArr, (byte) -1);
        int i = 0;
        for (int i2 = 0; i2 < 10; i2++) {
            bArr[i2 + 48] = (byte) i2;
        }
        for (; i < 26; i++) {
            byte b = (byte) (i + 10);
            bArr[i + 65] = b;
            bArr[i + 97] = b;
        }
        digitValues = bArr;
    }
}
