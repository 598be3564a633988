package app.fenmetix.mapping;

import nftfilter.SaleSort;

public abstract /* synthetic */ class SaleSortMap {
    public static final int[] $SwitchMap$nftfilter$SaleSort;

    static {
        // BestOffer 1, FloorPrice 2, LastPrice 3; indexed by ordinal, so enum reordering does not
        // matter.
        int[] iArr = new int[SaleSort.values().length];
        try {
            iArr[SaleSort.BestOffer.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SaleSort.FloorPrice.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SaleSort.LastPrice.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftfilter$SaleSort = iArr;
    }
}
