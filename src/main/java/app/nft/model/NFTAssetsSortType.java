/*
 * Sort orders for NFT assets, each pairing a field key with a direction. type holds the field,
 * such as "rarity", and value holds "asc" or "desc". The six constants cover each of three fields
 * in both directions. The enum is Serializable, so a choice can travel in a Bundle or Intent.
 */
package app.nft.model;

import java.io.Serializable;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum NFTAssetsSortType implements Serializable {

    ListPriceAsc("list-price", "asc"),
    ListPriceDesc("list-price", "desc"),
    RarityAsc("rarity", "asc"),
    RarityDesc("rarity", "desc"),
    SalePriceAsc("sale-price", "asc"),
    SalePriceDesc("sale-price", "desc");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String type;
    private final String value;

    NFTAssetsSortType(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }
}
