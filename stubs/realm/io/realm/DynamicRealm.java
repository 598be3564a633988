/* Stand-in for Realm Java's DynamicRealm (see Realm.java): only handed to migrations, which never run here
 * (an in-memory store starts empty); it carries the schema they would edit. */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    private DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
