/*
 * Two sort directions with codes 0 and 1; fromValue maps 1 to DESC and any other int to ASC.
 */
package app.di2;

public enum SortOrder {
    ASC(0),
    DESC(1);

    private final int value;

    SortOrder(int value) {
        this.value = value;
    }

    public static SortOrder fromValue(int value) {
        if (value == 1) {
            return DESC;
        }
        return ASC;
    }

    public int getValue() {
        return value;
    }
}
