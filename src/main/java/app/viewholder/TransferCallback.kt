/*
 * Handles one exchange-picker event chosen by kind. A picked pair ends the activity with that pair
 * as its result, a Boolean toggles progress and a String shows an error. Anything else rebuilds
 * the adapter's rows from the grouped exchanges.
 */
package app.viewholder

import android.app.Activity
import android.content.Intent
import com.fenmetix.crypto.models_kt.TransferExchange
import com.fenmetix.crypto.portfolio.transfer_options.SelectExchangeForTransferActivity
import app.toast.ToastUtils

class TransferCallback(val activity: SelectExchangeForTransferActivity, val kind: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any?) {
        when(kind) {
            0 -> {
                // data must be a non-null String here, or the cast throws.
                val pair = data as String
                val intent = Intent()
                intent.putExtra("EXTRA_KEY_EXCHANGE_PAIR", pair)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            1 -> activity.showProgress(data as Boolean)
            2 -> ToastUtils.showError(activity, data as String?)
            else -> {
                val exchanges = data as List<TransferExchange>?
                if (exchanges != null) {
                    val adapter = activity.selectTransferOptionsAdapter
                    val items = adapter.items
                    items.clear()
                    // Each group gets a title row followed by one row per exchange pair
                    for (exchange in exchanges) {
                        // For example, group B with [binance, bybit] adds rows (1, B), (2, B,
                        // binance) and (2, B, bybit); type 1 becomes a title holder.
                        items.add(ExchangeItem(1, exchange.title, null))
                        for (pair in exchange.exchangeList) {
                            items.add(ExchangeItem(2, exchange.title, pair))
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
