/* Stand-in for Realm Java's RealmAsyncTask (see Realm.java): transactions here are already done. */
package io.realm;

public class RealmAsyncTask {
    public void cancel() {
    }

    public boolean isCancelled() {
        return false;
    }
}
