package homeactions

import com.fenmetix.crypto.home.main.DominanceFragment
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * The market totals (v2/markets/global) for the dominance screen: the market cap and Bitcoin's
 * dominance its two charts show when no point is picked; then both charts load. Without an
 * answer they load all the same, over zero values.
 */
class ChartsLoadCallback(private val fragment: DominanceFragment) : ResponseCallback() {

    override fun onResponse(response: String) {
        val json = JSONObject(response)
        fragment.dominancePrice = json.optDouble("marketCap", 0.0)
        fragment.dominanceValue = json.optDouble("btcDominance", 0.0)
        setup()
    }

    override fun onError(error: String?) = setup()

    private fun setup() {
        if (!fragment.isAdded) return
        DominanceFragment.setupMarketChart(fragment)
        DominanceFragment.setupDominanceChart(fragment)
    }
}
