/* Stand-in for Realm Java's FieldAttribute (see Realm.java): attributes a migration gives a field. */
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
