/*
 * Builds the same BestOffer 1, FloorPrice 2, LastPrice 3 table over NFTCollectionsValueBy ordinals
 * as ChartSortMap does. Other constants stay 0.
 */
package app.fenmetix.mapping;

import app.nft.model.NFTCollectionsValueBy;

public abstract /* synthetic */ class RankSortMap {
    public static final int[] $SwitchMap$nftfilter$SaleSort;

    static {
        int[] iArr = new int[NFTCollectionsValueBy.values().length];
        // A missing constant is skipped through the caught NoSuchFieldError instead of failing
        // class initialization.
        try {
            iArr[NFTCollectionsValueBy.BestOffer.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTCollectionsValueBy.FloorPrice.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTCollectionsValueBy.LastPrice.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftfilter$SaleSort = iArr;
    }
}
