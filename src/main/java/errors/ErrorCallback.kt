package errors

import com.fenmetix.crypto.home.main.DominanceFragment
import io.realm.Realm

/**
 * Store outcomes of the dominance screen's charts; kind picks the branch: 14 the market cap chart
 * was stored (drawn from the store), 15 the dominance chart could not be stored (progress hidden).
 */
class ErrorCallback(private val fragment: DominanceFragment, private val kind: Int) : Realm.Transaction.OnSuccess,
    Realm.Transaction.OnError {

    override fun onSuccess() {
        if (fragment.isAdded) fragment.loadMarketChart()
    }

    override fun onError(error: Throwable) {
        fragment.setChartProgressVisible(false)
    }
}
