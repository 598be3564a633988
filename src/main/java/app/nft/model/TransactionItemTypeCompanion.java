package app.nft.model;

/**
 * Looks a constant up by its id (TransactionItemType.Companion); null when none matches.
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
