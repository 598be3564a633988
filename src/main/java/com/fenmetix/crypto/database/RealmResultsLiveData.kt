/*
 * Exposes a set of Realm query results as LiveData that re-publishes itself when those results
 * change. A change listener is attached to the current results only while there are active
 * observers. setValue moves that listener from the old results to the new ones, so onActive,
 * onInactive and setValue together keep it registered on at most one results object.
 */
package com.fenmetix.crypto.database

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.kotlin_extenstions.getFirstValueOrNull
import app.realm.RealmResultsChangeListener
import io.realm.RealmObject
import io.realm.RealmResults

class RealmResultsLiveData<T : RealmObject> : MutableLiveData<RealmResults<T>>() {

    fun getFirstValue(): T? {
        return value.getFirstValueOrNull()
    }

    override fun onActive() {
        value?.addChangeListener(listener)
    }

    override fun onInactive() {
        removeListener()
    }

    fun removeListener() {
        value?.removeChangeListener(listener)
    }

    override fun setValue(newValue: RealmResults<T>) {
        value?.let {
            if (it.isManaged) {
                it.removeChangeListener(listener)
            }
        }
        if (hasActiveObservers()) {
            newValue.addChangeListener(listener)
        }
        super.setValue(newValue)
    }

    /** Takes the results the listener hands over (RealmResultsChangeListener). */
    @Suppress("UNCHECKED_CAST")
    fun onResults(results: RealmResults<*>) = setValue(results as RealmResults<T>)

    @Suppress("UNCHECKED_CAST")
    private val listener = RealmResultsChangeListener(null, this) as io.realm.OrderedRealmCollectionChangeListener<RealmResults<T>>
}
