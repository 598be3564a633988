/*
 * Looks up a CollectionItemType by its int type with a linear scan over getEntries. For example, 3
 * yields NFT_TOTAL, and 7 matches nothing and returns null.
 */
package app.nft.model;

import java.util.Iterator;

public final class ItemTypeLookup {
    public static CollectionItemType findByType(int i) {
        Iterator iterator = CollectionItemType.getEntries().iterator();
        while (iterator.hasNext()) {
            CollectionItemType collectionItemType = (CollectionItemType) iterator.next();
            if (collectionItemType.getType() == i) {
                return collectionItemType;
            }
        }
        return null;
    }
}
