package app.nft.model;

import java.io.Serializable;

import app.enums.EnumEntries;

import appwidget.util.WidgetUtils;

public enum NFTCollectionsValueBy implements Serializable {
    BestOffer,
    FloorPrice,
    LastPrice;

    /**
     * Shared entries list, built once from values() at class initialization.
     */
    private static final EnumEntries $ENTRIES = WidgetUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
