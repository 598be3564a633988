/* Stand-in for Realm Java's RealmObject (see Realm.java): managed while stored in an in-memory Realm. */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;

    public boolean isValid() {
        return realm == null || realm.contains(this);
    }

    public boolean isManaged() {
        return realm != null;
    }

    public void deleteFromRealm() {
        if (realm == null) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        realm.remove(this);
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    /**
     * A model that does not extend RealmObject is skipped silently, where Realm throws for any
     * unmanaged object.
     */
    public static void deleteFromRealm(RealmModel object) {
        if (object instanceof RealmObject) ((RealmObject) object).deleteFromRealm();
    }
}
