/*
 * Maps NFTCollectionsSortType ordinals to case numbers 1 to 4, in order FloorPriceAsc,
 * FloorPriceDesc, LastPriceAsc, LastPriceDesc. For example, LastPriceAsc reads back as 3 whatever
 * its ordinal.
 */
package app.fenmetix.mapping;

import app.nft.model.NFTCollectionsSortType;

public abstract /* synthetic */ class FloorLastSortMap {
    public static final int[] $SwitchMap$nftfilter$FloorLastSort;

    static {
        int[] iArr = new int[NFTCollectionsSortType.values().length];
        // A NoSuchFieldError is caught here, so an absent constant leaves 0 and the table still
        // completes.
        try {
            iArr[NFTCollectionsSortType.FloorPriceAsc.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTCollectionsSortType.FloorPriceDesc.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTCollectionsSortType.LastPriceAsc.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTCollectionsSortType.LastPriceDesc.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftfilter$FloorLastSort = iArr;
    }
}
