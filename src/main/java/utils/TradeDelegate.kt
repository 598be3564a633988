/*
 * Builds the order body from the activity's two coins, its portfolio and the parsed input amount,
 * shows a progress helper and posts the body. The answer's id goes on to the activity, while a
 * refusal hides the progress, tracks the error and toasts its message.
 */
package utils

import api.ApiClient
import com.fenmetix.crypto.trading.TradingActivity
import com.fenmetix.crypto.util.AnalyticsUtil
import format.FormatUtils
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import progress.TradeProgressHelper
import toast.ToastUtils

/**
 * Places the trading screen's order on its exchange (v2/trading/simple): the typed amount of the sell coin for the
 * buy coin; the order's id the answer gives is then followed (TradingActivity.requestTrade).
 */
class TradeDelegate(private val activity: TradingActivity) {

    fun placeOrder() {
        // Unless both coins are picked, nothing is sent and no progress shows.
        val sellCoin = activity.sellCoin ?: return
        val buyCoin = activity.buyCoin ?: return
        val body = JSONObject()
            .put("portfolioId", activity.actionDefiModel.portfolioId)
            .put("fromCoin", sellCoin.symbol)
            .put("toCoin", buyCoin.symbol)
            .put("amount", FormatUtils.parseAmount(activity.sellCoinInput.text.toString()))
        AnalyticsUtil.trackTradeSubmitted(sellCoin.symbol, buyCoin.symbol, activity.actionDefiModel.getName())
        // The activity keeps this helper too, because only the error path below hides it.
        val progress = TradeProgressHelper(activity).also { activity.tradeProgressHelper = it }
        progress.show()
        ApiClient.instance.request(
            "https://api.portfolio-tracker.example/v2/trading/simple", ApiClient.RequestMethod.POST, ApiClient.instance.getHeaders(),
            body.toString().toRequestBody(net.api.ApiClient.JSON_MEDIA_TYPE),
            object : ResponseCallback() {
                // If the answer is not JSON or lacks a string id, the parser throws here.
                override fun onResponse(response: String) = TradingActivity.requestTrade(activity, JSONObject(response).getString("id"))

                override fun onError(error: String?) {
                    progress.hide()
                    // A JSON error gives its message field and other text stays raw, so
                    // {"message":"Low balance"} becomes "Low balance" and "timeout" stays
                    // "timeout"; a null error stays null.
                    val message = error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }
                    AnalyticsUtil.trackTradeError(message)
                    ToastUtils.showToast(activity, message)
                }
            })
    }
}
