/*
 * Maps NftStatType ordinals to case numbers: NUMBER 1, PRICE 2, PERCENT 3. Unlisted constants keep
 * 0.
 */
package app.fenmetix.mapping;

import app.nft.model2.NftStatType;

public abstract /* synthetic */ class PriceTypeMap {
    public static final int[] $SwitchMap$nftvalue$PriceType;

    static {
        int[] iArr = new int[NftStatType.values().length];
        // A caught NoSuchFieldError skips just this entry.
        try {
            iArr[NftStatType.NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NftStatType.PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NftStatType.PERCENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftvalue$PriceType = iArr;
    }
}
