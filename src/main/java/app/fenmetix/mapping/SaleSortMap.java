/*
 * Another copy of the NFTCollectionsValueBy table: BestOffer 1, FloorPrice 2, LastPrice 3, and 0
 * for anything else.
 */
package app.fenmetix.mapping;

import app.nft.model.NFTCollectionsValueBy;

public abstract /* synthetic */ class SaleSortMap {
    public static final int[] $SwitchMap$nftfilter$SaleSort;

    static {
        int[] iArr = new int[NFTCollectionsValueBy.values().length];
        // The try blocks keep the entries independent, so an absent constant leaves only its own
        // slot at 0.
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
