package managers

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioKt
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's portfolios and their value for the full-screen portfolio chart: loaded from the backend
 * (v2/portfolios, long keys: id, name, price, profit, profitPercent, totalCost as money maps) when first used.
 */
object PortfolioManager {

    /** Value, profit and cost of one or more portfolios in one currency. */
    class TotalValue(val price: Double, val profit: Double, val buyPrice: Double)

    private class Values(val price: JSONObject?, val profit: JSONObject?, val profitPercent: JSONObject?, val totalCost: JSONObject?)

    private val values = HashMap<String, Values>()

    /** Portfolios by id, in the backend's order. */
    val portfoliosLiveData = MutableLiveData<Map<String, PortfolioKt>>()

    /** Whether the portfolios request is in flight or has succeeded. */
    private var requested = false

    init {
        load()
    }

    private fun load() {
        requested = true
        ApiClient.instance.get(ApiClient.baseUrl + "v2/portfolios", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val array = JSONArray(response)
                val portfolios = LinkedHashMap<String, PortfolioKt>()
                for (i in 0 until array.length()) {
                    val json = array.getJSONObject(i)
                    val id = json.optString("id")
                    portfolios[id] = PortfolioKt(id, json.optString("name"))
                    values[id] = Values(json.optJSONObject("price"), json.optJSONObject("profit"),
                        json.optJSONObject("profitPercent"), json.optJSONObject("totalCost"))
                }
                portfoliosLiveData.value = portfolios
            }

            override fun onError(error: String?) {
                requested = false
            }
        })
    }

    private fun JSONObject?.amount(currency: Constants.Currency): Double = this?.optDouble(currency.symbol, 0.0) ?: 0.0

    /** All portfolios together. */
    fun getTotalValue(settings: UserSettings, currency: Constants.Currency): TotalValue {
        if (!requested) load()
        return TotalValue(values.values.sumOf { it.price.amount(currency) }, values.values.sumOf { it.profit.amount(currency) },
            values.values.sumOf { it.totalCost.amount(currency) })
    }

    internal fun priceOf(id: String, currency: Constants.Currency): Double = values[id]?.price.amount(currency)

    internal fun profitPercentOf(id: String, currency: Constants.Currency): Double = values[id]?.profitPercent.amount(currency)
}

/** The portfolio's value in [currency]. */
fun PortfolioKt.getPriceConverted(settings: UserSettings, currency: Constants.Currency): Double =
    PortfolioManager.priceOf(identifier, currency)

/** The portfolio's overall profit in percent. */
fun PortfolioKt.getProfitPercentConverted(currency: Constants.Currency): Double =
    PortfolioManager.profitPercentOf(identifier, currency)
