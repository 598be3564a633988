package app.shared.core.trading

import com.fenmetix.crypto.trading.BuySellExchangesActivity
import app.ui.showMessage

/** Whether the coin can be bought with fiat money: the buy list shows its fiat row when it can. */
class SupportSuccessCallback(private val activity: BuySellExchangesActivity) : (Boolean) -> Unit {
    override fun invoke(isSupported: Boolean) = activity.adapter.setFiatSupported(isSupported)
}

/** The fiat support check failed: its message is shown and the list stays without the fiat row. */
class SupportFailureCallback(private val activity: BuySellExchangesActivity) : (String?) -> Unit {
    override fun invoke(message: String?) {
        if (!message.isNullOrEmpty()) showMessage(activity, message)
    }
}

/** The rating prompt's answer; the screen has nothing to do after it. */
class RatingCallback(@Suppress("unused") private val activity: BuySellExchangesActivity) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) = Unit
}

/** The trading exchanges came (connected ones and the others): the list shows both sections, the loader goes. */
class ExchangeLoadSuccessCallback(private val activity: com.fenmetix.crypto.trading.TradingExchangesActivity) :
    (List<com.fenmetix.crypto.models_kt.TradingExchange>, List<com.fenmetix.crypto.models_kt.TradingExchange>) -> Unit {
    override fun invoke(connected: List<com.fenmetix.crypto.models_kt.TradingExchange>, others: List<com.fenmetix.crypto.models_kt.TradingExchange>) {
        activity.hideProgressDialog()
        activity.adapter.setExchanges(connected, others)
    }
}

/** Loading the trading exchanges failed: the loader goes and the message is shown over the (empty) list. */
class ExchangeLoadFailureCallback(private val activity: com.fenmetix.crypto.trading.TradingExchangesActivity) : (String?) -> Unit {
    override fun invoke(message: String?) {
        activity.hideProgressDialog()
        if (!message.isNullOrEmpty()) showMessage(activity, message)
    }
}
