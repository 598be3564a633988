/*
 * Stand-in for Realm Java's DynamicRealm (see Realm.java): the store a migration sees, objects by
 * class name. An in-memory store always starts at the current schema, so the app's migration only
 * runs when something hands it one of these; rows and schema are kept here as it changes them.
 */
package io.realm;

public class DynamicRealm {
    final Realm rows;
    private final RealmSchema schema;

    DynamicRealm(RealmConfiguration configuration) {
        this.rows = new Realm(configuration);
        this.schema = new RealmSchema(this);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return rows.where(DynamicRealmObject.class).equalTo("className", className);
    }
}
