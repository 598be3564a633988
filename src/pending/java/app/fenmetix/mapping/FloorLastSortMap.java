package app.fenmetix.mapping;

import nftfilter.FloorLastSort;

public abstract /* synthetic */ class FloorLastSortMap {
    public static final int[] $SwitchMap$nftfilter$FloorLastSort;

    static {
        // Four floor and last price orders mapped to 1 to 4; absent constants keep 0.
        int[] iArr = new int[FloorLastSort.values().length];
        try {
            iArr[FloorLastSort.FloorPriceAsc.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[FloorLastSort.FloorPriceDesc.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[FloorLastSort.LastPriceAsc.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[FloorLastSort.LastPriceDesc.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$nftfilter$FloorLastSort = iArr;
    }
}
