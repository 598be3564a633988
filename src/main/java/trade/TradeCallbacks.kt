package trade

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.trading.ChooseCoinActivity
import com.fenmetix.crypto.trading.TradingActivity
import com.fenmetix.crypto.util.AnalyticsUtil
import net.api.ResponseCallback
import org.json.JSONObject
import toast.ToastUtils

/** The server's error text: the answer's "message" when it is a JSON error, else the text itself. */
private fun errorText(error: String?) = error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }

/**
 * The exchange's coins for the side the screen opened on: the coin it was opened with goes on that side, with what the
 * portfolio holds of it (to sell: what isn't held by open orders).
 */
class TradeStateCallback(private val activity: TradingActivity, private val coin: Coin, private val isBuy: Boolean) : (List<PortfolioItem>) -> Unit {
    override fun invoke(items: List<PortfolioItem>) {
        activity.dismissProgress()
        val item = items.firstOrNull { it.coinId == coin.identifier }
        if (isBuy) {
            activity.buyCoin = coin
            activity.buyAmount = item?.count ?: 0.0
            activity.showBuyCoin()
        } else {
            activity.sellCoin = coin
            activity.balanceSell = item?.let { it.count - it.onOrderCount } ?: 0.0
            activity.showSellCoin()
        }
    }
}

/** The exchange's coins could not be loaded: the server's reason. */
class TradeErrorCallback(private val activity: TradingActivity) : (String?) -> Unit {
    override fun invoke(message: String?) {
        activity.dismissProgress()
        ToastUtils.showToast(activity, errorText(message))
    }
}

/** A coin picked for a side (0 sell, 1 buy) with what the portfolio holds of it; with both sides chosen the rate is asked. */
class TradeResultHandler(private val activity: TradingActivity, private val side: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val coin = data.getParcelableExtra<Coin>(ChooseCoinActivity.EXTRA_KEY_COIN) ?: return
        val amount = data.getDoubleExtra(ChooseCoinActivity.EXTRA_KEY_AMOUNT, 0.0)
        if (side == 0) {
            activity.sellCoin = coin
            activity.balanceSell = amount
            activity.showSellCoin()
        } else {
            activity.buyCoin = coin
            activity.buyAmount = amount
            activity.showBuyCoin()
        }
        if (activity.sellCoin != null && activity.buyCoin != null) activity.fetchEstimate()
    }
}

/**
 * The state of the order [stateToken] names (v2/trading/simple/{id}): pending is asked again after a while; done ends
 * the screen with the exchange's message; error shows it and leaves the order to be changed.
 */
class TradeRequestCallback(private val activity: TradingActivity, private val stateToken: String) : ResponseCallback() {

    override fun onResponse(response: String) {
        val order = JSONObject(response)
        val message = order.optString("message")
        when (order.optString("state")) {
            "pending" -> Handler(Looper.getMainLooper()).postDelayed({
                if (!activity.isDestroyed) TradingActivity.requestTrade(activity, stateToken)
            }, RETRY_DELAY)
            "done" -> {
                activity.tradeProgressHelper?.hide()
                AnalyticsUtil.trackTradeSuccess(activity.sellCoin?.symbol, activity.buyCoin?.symbol, activity.actionDefiModel.getName())
                ToastUtils.showToast(activity, message)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> onError(message)
        }
    }

    override fun onError(error: String?) {
        activity.tradeProgressHelper?.hide()
        val message = errorText(error)
        AnalyticsUtil.trackTradeError(message)
        ToastUtils.showToast(activity, message)
    }

    private companion object {
        const val RETRY_DELAY = 3000L
    }
}
