/* Stand-in for Realm Java's RealmMigration (see Realm.java); an in-memory store starts empty, so it is never run. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
