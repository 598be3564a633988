/*
 * Maps NFTAssetsFilterType ordinals to case numbers: All 1, Listed 2, Holdings 3. Any other value
 * stays 0.
 */
package app.fenmetix.mapping;

import com.fenmetix.crypto.nft.model.NFTAssetsFilterType;

public abstract /* synthetic */ class NftAssetsFilterMap {
    public static final int[] $SwitchMap$com$fenmetix$crypto$nft$model$NFTAssetsFilterType;

    static {
        int[] iArr = new int[NFTAssetsFilterType.values().length];
        // Each entry is guarded separately, so one missing constant cannot fail initialization of
        // the whole table.
        try {
            iArr[NFTAssetsFilterType.All.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTAssetsFilterType.Listed.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[NFTAssetsFilterType.Holdings.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$fenmetix$crypto$nft$model$NFTAssetsFilterType = iArr;
    }
}
