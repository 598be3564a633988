package trade

import android.text.Editable
import android.text.TextWatcher
import com.fenmetix.crypto.trading.TradingActivity
import format.FormatUtils
import utils.EditTextUtils

/**
 * The sell amount typed: while the user edits it (it has focus), the buy side shows what it gets at the exchange's
 * rate; either way the trade button follows the amount (above zero, within the balance).
 */
class SellInputWatcher(private val activity: TradingActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (activity.sellCoinInput.hasFocus() && activity.tradeRate > 0) {
            activity.buyCoinInput.setText(
                if (s.isNullOrEmpty()) "" else FormatUtils.formatCleanAmountNullable(FormatUtils.parseAmount(s.toString()) * activity.tradeRate)
            )
        }
        activity.updateTradeButton()
    }
}

/**
 * The buy amount typed: while the user edits it, the sell side shows what it costs at the rate, and no percent of the
 * balance stays chosen.
 */
class BuyInputWatcher(private val activity: TradingActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (!activity.buyCoinInput.hasFocus() || activity.tradeRate <= 0) return
        TradingActivity.resetPercentButtons(activity)
        EditTextUtils.setText(
            activity.sellCoinInput,
            if (s.isNullOrEmpty()) "" else FormatUtils.formatCleanAmount(FormatUtils.parseAmount(s.toString()) / activity.tradeRate)
        )
    }
}
