/* Stand-in for Realm Java's DynamicRealm (see Realm.java): only named by migrations, which never run here. */
package io.realm;

public class DynamicRealm {
    private DynamicRealm() {
    }
}
