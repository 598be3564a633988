/*
 * Forwards each Realm results change, without its change set, first to an optional callback and
 * then to the owning RealmResultsLiveData.
 */
package app.realm

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import com.fenmetix.crypto.database.RealmResultsLiveData

class RealmResultsChangeListener(
    private val callback: ((RealmResults<*>) -> Unit)?,
    private val owner: RealmResultsLiveData<*>
) : OrderedRealmCollectionChangeListener<RealmResults<*>> {
    override fun onChange(results: RealmResults<*>, changeSet: OrderedCollectionChangeSet) {
        // A null callback is skipped, but owner.onResults still runs on every change.
        callback?.invoke(results)
        owner.onResults(results)
    }
}
