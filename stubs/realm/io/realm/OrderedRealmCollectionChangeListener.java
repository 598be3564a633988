/* Stand-in for Realm Java's OrderedRealmCollectionChangeListener (see Realm.java): told when a watched result set changes, with the change set. */
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
