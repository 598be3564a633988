package coininfo

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.models_kt.UnderlyingTokensResponse
import com.google.gson.Gson
import db.RealmHelper
import net.api.ResponseCallback
import org.json.JSONObject

/** Keeps the answer's "data" array on the device under [key] and returns it. */
private fun keepChart(response: String, key: String): GraphRMModel {
    val model = GraphRMModel(key, JSONObject(response).getJSONArray("data").toString(), System.currentTimeMillis())
    RealmHelper.save(model)
    return model
}

/** Line chart of a coin for a range: kept under coin id + range value, then shown through the view model. */
class LineChartCallback(
    private val viewModel: CoinInfoViewModel,
    private val coinId: String,
    private val range: Constants.DateRange
) : ResponseCallback() {
    override fun onResponse(response: String) {
        try {
            viewModel.lineChartLiveData.value = keepChart(response, "$coinId${range.value}")
        } catch (e: Exception) {
            viewModel.errorLiveData.value = e.message
        }
        viewModel.loadingLiveData.value = false
    }

    override fun onError(error: String?) {
        viewModel.errorLiveData.value = error
        viewModel.loadingLiveData.value = false
    }
}

/** Candle chart of a coin for a range and currency: kept under [key], then shown through the view model. */
class CandleChartCallback(
    private val viewModel: CoinInfoViewModel,
    @Suppress("unused") private val coin: Coin,
    @Suppress("unused") private val currency: String,
    @Suppress("unused") private val range: Constants.DateRange,
    private val key: String
) : ResponseCallback() {
    override fun onResponse(response: String) {
        try {
            viewModel.candleChartLiveData.value = keepChart(response, key)
        } catch (e: Exception) {
            viewModel.errorLiveData.value = e.message
        }
        viewModel.loadingLiveData.value = false
    }

    override fun onError(error: String?) {
        viewModel.errorLiveData.value = error
        viewModel.loadingLiveData.value = false
    }
}

/** Price of the chosen exchange pair (the first one the answer lists). */
class ExchangePricesCallback(private val viewModel: CoinInfoViewModel) : ResponseCallback() {
    override fun onResponse(response: String) {
        val prices = JSONObject(response).optJSONArray("prices")
        val first = prices?.optJSONObject(0)
        viewModel.exchangePriceLiveData.value = first?.let {
            ExchangePrice(it.optString("coinId"), it.optString("toCoin"), it.optString("exchange"), it.optDouble("price", 0.0))
        }
    }

    override fun onError(error: String?) {
        viewModel.errorLiveData.value = error
        viewModel.loadingLiveData.value = false
    }
}

/** Coins a token is backed by (v4/coins/underlying), read as UnderlyingTokensResponse. */
class UnderlyingCoinsCallback(private val viewModel: CoinInfoViewModel) : ResponseCallback() {
    override fun onResponse(response: String) {
        val tokens = Gson().fromJson(response, UnderlyingTokensResponse::class.java).tokens
        viewModel.underlyingCoinsLiveData.value = tokens.mapNotNull { it.coin }
    }

    override fun onError(error: String?) {}
}
