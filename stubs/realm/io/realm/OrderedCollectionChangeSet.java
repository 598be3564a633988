/* Stand-in for Realm Java's OrderedCollectionChangeSet (see Realm.java): what changed in a watched result set. */
package io.realm;

public interface OrderedCollectionChangeSet {
    int[] getDeletions();

    int[] getInsertions();

    int[] getChanges();
}
