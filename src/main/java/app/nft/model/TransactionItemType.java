/*
 * Row kinds in an NFT transaction list, LOADING as 0 and NFT_TRANSACTION as 1. getType returns the
 * int, and Companion holds a TransactionItemTypeCompanion instance.
 */
package app.nft.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum TransactionItemType {
    LOADING(0),
    NFT_TRANSACTION(1);

    public static final TransactionItemTypeCompanion Companion = new TransactionItemTypeCompanion();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int type;

    private TransactionItemType(int type) {
        this.type = type;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
