package app.fenmetix.mapping;

import nftvalue.PriceType;

public abstract /* synthetic */ class PriceTypeMap {
    public static final int[] $SwitchMap$nftvalue$PriceType;

    static {
        // NUMBER 1, PRICE 2, PERCENT 3; a missing constant is skipped via the catch.
        int[] iArr = new int[PriceType.values().length];
        try {
            iArr[PriceType.NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PriceType.PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[PriceType.PERCENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftvalue$PriceType = iArr;
    }
}
