package actions

import com.fenmetix.crypto.home.main.DominanceFragment
import com.fenmetix.crypto.models.GraphRMModel
import io.realm.Realm

/** Stores the dominance chart the backend sent for the screen's range ("btcDominance" + range value), stamped now. */
class CacheSaveTask(private val fragment: DominanceFragment, private val response: String, private val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val range = fragment.dominanceRange
        realm.insertOrUpdate(GraphRMModel("btcDominance" + range.value, response, System.currentTimeMillis(), range.value))
    }
}
