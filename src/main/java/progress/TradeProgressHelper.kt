package progress

import com.fenmetix.crypto.trading.TradingActivity

/** The trading screen's wait while its order is placed and followed: the progress dialog, the trade button off. */
class TradeProgressHelper(private val activity: TradingActivity) {

    fun show() {
        activity.tradeAction.isEnabled = false
        activity.showProgress()
    }

    fun hide() {
        activity.dismissProgress()
        activity.updateTradeButton()
    }
}
