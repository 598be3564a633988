package trade

import com.fenmetix.crypto.trading.TradingManager

/**
 * What the trading screen offers on an exchange portfolio, loaded afresh for the screen that asks (TradingManager.loadCoins:
 * the coins it holds to sell, or every coin it trades to buy); the answer goes to that screen's [callback] while it is set.
 */
class TradingService private constructor() {

    /** The asking screen's handler; the screen clears it when destroyed, so a late answer reaches no one. */
    @JvmField
    var callback: TradeStateCallback? = null

    fun requestState(portfolioId: String, isSell: Boolean, callback: TradeStateCallback, onError: TradeErrorCallback) {
        this.callback = callback
        // another exchange or a trade since the last load: the manager's cached coins don't hold any more
        TradingManager.getInstance().clear()
        TradingManager.getInstance().loadCoins(portfolioId, isSell, { coins -> this.callback?.invoke(coins) }, { message ->
            if (this.callback != null) onError(message)
        })
    }

    companion object {
        private val instance = TradingService()

        fun getInstance(): TradingService = instance
    }
}
