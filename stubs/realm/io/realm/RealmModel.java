/* Stand-in for Realm Java's RealmModel marker interface (see Realm.java). */
package io.realm;

public interface RealmModel {
}
