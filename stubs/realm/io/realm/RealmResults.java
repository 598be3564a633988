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
