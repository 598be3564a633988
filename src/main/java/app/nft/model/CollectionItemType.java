/*
 * Row kinds in an NFT collection list, each tied to a fixed int type from 0 to 3.
 * ItemTypeLookup.findByType turns an int back into its constant, and LoadingItem reports LOADING's
 * value.
 */
package app.nft.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum CollectionItemType {
    LOADING(0),
    NFT_COLLECTION(1),
    SHIMMER(2),
    NFT_TOTAL(3);

    public static final ItemTypeLookup Companion = new ItemTypeLookup();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int type;

    private CollectionItemType(int type) {
        this.type = type;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
