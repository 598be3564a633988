/*
 * Maps NFTAssetsSortType ordinals to case numbers 1 to 6, pairing list price, rarity and sale
 * price, with ascending before descending. For example, RarityDesc gets 4 and SalePriceAsc gets 5.
 */
package app.fenmetix.mapping;

import app.nft.model.NFTAssetsSortType;

public abstract /* synthetic */ class SortOrderMap {
    public static final int[] $SwitchMap$nftfilter$SortOrder;

    static {
        // The array length follows values().length, so it covers any constants not listed below,
        // which stay 0.
        int[] iArr = new int[NFTAssetsSortType.values().length];
        try {
            // Every entry is wrapped on its own, so a missing constant drops only that mapping.
            iArr[NFTAssetsSortType.ListPriceAsc.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTAssetsSortType.ListPriceDesc.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTAssetsSortType.RarityAsc.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTAssetsSortType.RarityDesc.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTAssetsSortType.SalePriceAsc.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTAssetsSortType.SalePriceDesc.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftfilter$SortOrder = iArr;
    }
}
