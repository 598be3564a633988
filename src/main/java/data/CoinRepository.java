package data;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The app's local store (Realm), as the filter screens reach it: objects by their "identifier"
 * primary key, and writes in one transaction.
 */
public class CoinRepository {

    /** The stored object of [clazz] with that identifier, detached from Realm; null for a null or unknown id. */
    public static <T extends RealmObject> T findById(Class<T> clazz, String identifier) {
        if (identifier == null) {
            return null;
        }
        Realm realm = Realm.getDefaultInstance();
        T object = realm.where(clazz).equalTo("identifier", identifier).findFirst();
        return object == null ? null : realm.copyFromRealm(object);
    }

    /** Runs [transaction] off the caller's turn; [onSuccess] or [onError] hears how it ended, on the caller's looper. */
    public static void execute(Realm.Transaction transaction, Realm.Transaction.OnSuccess onSuccess, Realm.Transaction.OnError onError) {
        Realm.getDefaultInstance().executeTransactionAsync(transaction, onSuccess, onError);
    }

    public static void executeTransaction(Realm.Transaction transaction) {
        Realm.getDefaultInstance().executeTransaction(transaction);
    }
}
