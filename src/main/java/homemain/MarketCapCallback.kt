package homemain

import com.fenmetix.crypto.home.main.HomeFragment
import net.api.ResponseCallback
import org.json.JSONObject

/** The market totals (v2/markets/global) for the markets home's summary: market cap (shown), volume and BTC dominance. */
class MarketCapCallback(private val fragment: HomeFragment) : ResponseCallback() {

    override fun onResponse(response: String) {
        val json = JSONObject(response)
        fragment.marketCap = json.optDouble("marketCap", 0.0)
        fragment.volume = json.optDouble("volume", 0.0)
        fragment.dominance = json.optDouble("btcDominance", 0.0)
        if (fragment.view != null) fragment.updateMarketCapValue()
    }

    override fun onError(error: String?) = Unit
}
