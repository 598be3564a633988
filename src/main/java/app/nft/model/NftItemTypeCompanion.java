package app.nft.model;

/**
 * Written from its caller (NftItemType.Companion): looks a constant up by its id; null when none matches.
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
