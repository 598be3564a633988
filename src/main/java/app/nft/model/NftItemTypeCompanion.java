package app.nft.model;

/**
 * Looks a constant up by its id (NftItemType.Companion); null when none matches.
 */
public final class NftItemTypeCompanion {
    public NftItemType findByType(int type) {
        for (NftItemType item : NftItemType.values()) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }
}
