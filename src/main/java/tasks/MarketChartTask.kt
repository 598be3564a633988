package tasks

import com.fenmetix.crypto.home.main.DominanceFragment
import com.fenmetix.crypto.models.GraphRMModel
import io.realm.Realm

/** Stores the market cap chart the backend sent for the screen's range ("marketCap" + range value), stamped now. */
class MarketChartTask(private val fragment: DominanceFragment, private val response: String, private val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val range = fragment.marketRange
        realm.insertOrUpdate(GraphRMModel("marketCap" + range.value, response, System.currentTimeMillis(), range.value))
    }
}
