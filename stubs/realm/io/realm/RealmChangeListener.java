/* Stand-in for Realm Java's RealmChangeListener (see Realm.java): told when a watched Realm object or result set changes. */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
