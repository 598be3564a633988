/*
 * Static helpers around Realm's default instance. initRealm installs the default configuration:
 * schema version 82, RealmSchemaMigration, a compact-on-launch callback, and reads and writes on
 * the UI thread. It has to run before the other helpers, because each of them opens
 * Realm.getDefaultInstance(). The transaction helpers close the instance they open once the work
 * ends, while the two query helpers return results from an instance they leave open.
 */
package app.cache;

import tasks.TaskDispatcher;

import android.content.Context;

import com.fenmetix.crypto.models.UISettings;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.log.RealmLog;

public abstract class RealmUtils {

    /**
     * Runs the transaction synchronously on the default instance; this instance is closed
     * afterwards.
     */
    public static void executeTransaction2(Realm.Transaction transaction) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    /**
     * The realm instance is closed in every path: right after queueing when no callbacks are
     * given, inside the wrapper callbacks before the caller's own callback runs, or in the catch
     * blocks.
     */
    public static void executeTransactionAsync2(Realm.Transaction transaction, Realm.Transaction.OnSuccess onSuccess, Realm.Transaction.OnError onError) {
        final Realm realm = Realm.getDefaultInstance();
        final Realm.Transaction.OnSuccess success = onSuccess;
        final Realm.Transaction.OnError failure = onError;
        try {
            // With both callbacks null, the realm is closed right after the async transaction is
            // queued.
            if (success == null && failure == null) {
                realm.executeTransactionAsync(transaction, null, null);
                realm.close();
            } else {
                realm.executeTransactionAsync(transaction, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        realm.close();
                        if (success != null) {
                            success.onSuccess();
                        }
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        realm.close();
                        if (failure != null) {
                            failure.onError(error);
                        }
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            realm.close();
            e.printStackTrace();
        } catch (RuntimeException e) {
            realm.close();
            throw e;
        }
    }

    public static RealmObject findByIdentifier(Class clazz, String identifier) {
        // Returns the first object whose identifier field equals the given value, or null when
        // none matches.
        return (RealmObject) Realm.getDefaultInstance().where(clazz).equalTo("identifier", identifier).findFirst();
    }

    public static RealmResults findUiSettings() {
        // Sorted ascending on the order field that the version 47 migration step added.
        return Realm.getDefaultInstance().where(UISettings.class).sort("order").findAll();
    }

    public static synchronized void initRealm(Context context) {
        try {
            Realm.init(context.getApplicationContext());
            // schemaVersion 82 has to match the step after the last migration block (81 to 82), or
            // Realm will not accept the stored file without a migration to this version.
            RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder()
                    .allowWritesOnUiThread(true)
                    .allowQueriesOnUiThread(true)
                    .schemaVersion(82L)
                    .migration(new RealmSchemaMigration())
                    .compactOnLaunch(new TaskDispatcher(26))
                    .build();
            Realm.setDefaultConfiguration(defaultConfiguration);
            // level 8 turns Realm logging off
            RealmLog.setLevel(8);
        } catch (RuntimeException e) {
            // A failure here is only printed, so the default configuration may stay unset.
            e.printStackTrace();
        }
    }

}
