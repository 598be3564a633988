/*
 * Row kinds in an NFT asset list, LOADING as 0 and NFT_ASSET as 1. getType returns the int, and
 * Companion holds an NftItemTypeCompanion instance.
 */
package app.nft.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum NftItemType {
    LOADING(0),
    NFT_ASSET(1);

    public static final NftItemTypeCompanion Companion = new NftItemTypeCompanion();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int type;

    private NftItemType(int type) {
        this.type = type;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
