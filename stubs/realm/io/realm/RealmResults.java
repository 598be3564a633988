/* Stand-in for Realm Java's RealmResults (see Realm.java): a snapshot list of the objects a query found. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, Collection<E> items) {
        super(items);
        this.realm = realm;
    }

    private final java.util.List<RealmChangeListener<RealmResults<E>>> changeListeners = new ArrayList<>();

    /**
     * Watches these results. The stand-in's results are snapshots that never change after the
     * query, so a listener is kept (and can be removed) but is not called.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        changeListeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        changeListeners.remove(listener);
    }

    private final java.util.List<OrderedRealmCollectionChangeListener<RealmResults<E>>> orderedListeners = new ArrayList<>();

    /** Watches these results with the change set; like the plain listener, kept but not called (snapshots never change). */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        orderedListeners.add(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        orderedListeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        changeListeners.clear();
        orderedListeners.clear();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isManaged() {
        return true;
    }

    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }

    public E last(E defaultValue) {
        return isEmpty() ? defaultValue : get(size() - 1);
    }

    public boolean deleteAllFromRealm() {
        for (E item : this) realm.remove(item);
        clear();
        return true;
    }

    public RealmResults<E> createSnapshot() {
        return new RealmResults<>(realm, this);
    }

    public RealmQuery<E> where() {
        return RealmQuery.over(realm, this);
    }
}
