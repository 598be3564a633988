/*
 * Three choices of which price values a collection: best offer, floor price or last price. It is
 * Serializable and has a cached entries list.
 */
package app.nft.model;

import java.io.Serializable;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum NFTCollectionsValueBy implements Serializable {
    BestOffer,
    FloorPrice,
    LastPrice;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
