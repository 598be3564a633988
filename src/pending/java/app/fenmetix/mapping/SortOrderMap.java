package app.fenmetix.mapping;

import nftfilter.SortOrder;

public abstract /* synthetic */ class SortOrderMap {
    public static final int[] $SwitchMap$nftfilter$SortOrder;

    static {
        // Six sort orders mapped to 1 to 6; a constant added later stays 0 and falls to the switch
        // default.
        int[] iArr = new int[SortOrder.values().length];
        try {
            iArr[SortOrder.ListPriceAsc.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SortOrder.ListPriceDesc.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SortOrder.RarityAsc.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SortOrder.RarityDesc.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SortOrder.SalePriceAsc.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SortOrder.SalePriceDesc.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftfilter$SortOrder = iArr;
    }
}
