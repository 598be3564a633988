package app.nft.model;

/**
 * Written from its caller (TransactionItemType.Companion): looks a constant up by its id; null when none matches.
 */
public final class TransactionItemTypeCompanion {
    public TransactionItemType findByType(int type) {
        for (TransactionItemType item : TransactionItemType.values()) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }
}
