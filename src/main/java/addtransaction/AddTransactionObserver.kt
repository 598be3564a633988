/*
 * Reacts to the add-transaction view model's live data and pushes each new value into the
 * activity, using one observer per stream with the mode fixed at construction. onChanged casts the
 * untyped value to what its mode expects: price pairs and prices for the price field, the fee
 * coin, the selected currency, loading and save-enabled flags, save and delete completion,
 * transfer options, an edited transaction, a request to open the transfer options screen, and the
 * portfolio list. The activity's transfer options list is shared: mode 8 refills it, mode 9 looks
 * names up in it, and mode 10 passes it to the options screen. It must therefore be filled before
 * a transaction is matched against it.
 */
package addtransaction

import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.Observer
import com.fenmetix.crypto.R
import com.fenmetix.crypto.managers.CoinManager
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity
import app.holders.NumberFormats
import java.util.Locale

/** Observes the view model of [AddTransactionActivity]; [mode] tells which live data is observed. */
class AddTransactionObserver(val activity: AddTransactionActivity, val mode: Int) : Observer<Any?> {

    override fun onChanged(obj: Any?) {
        when (mode) {
            0 -> {
                // Expects a Pair of amount and currency code; the amount is formatted for the
                // default locale, and the caret moves to the end so typing continues after the
                // number.
                val pair = obj as Pair<*, *>
                val amount = pair.first as Double
                val currency = pair.second as String
                activity.binding.inputPrice.setText(NumberFormats.formatCurrency(amount, currency, Locale.getDefault()))
                val inputPrice = activity.binding.inputPrice
                inputPrice.setSelection(inputPrice.inputText.length)
            }
            1 -> {
                // A null coin falls back to the coin for the activity's currency; for BTC, ETH and
                // SOL its identifier is then set to bitcoin, ethereum or solana.
                val coin = obj as Coin?
                if (coin != null) {
                    activity.viewModel.feeCoin = coin
                } else {
                    val viewModel = activity.viewModel
                    viewModel.feeCoin = CoinManager.getInstance().getCoinForCurrency(activity.getCurrency())
                    if (activity.getCurrency().isBtc()) {
                        activity.viewModel.feeCoin.identifier = "bitcoin"
                    } else if (activity.getCurrency().isEth()) {
                        activity.viewModel.feeCoin.identifier = "ethereum"
                    } else if (activity.getCurrency().isSol()) {
                        activity.viewModel.feeCoin.identifier = "solana"
                    }
                }
                activity.binding.labelFee.setText(activity.getString(R.string.label_fee) + "  (" + activity.viewModel.feeCoin.symbol + ")")
            }
            2 -> {
                // Currency change: a saved price is restored first, then the emitted currency text
                // is shown.
                val currency = obj as String?
                val savedPrice = activity.viewModel.savedPrice
                if (savedPrice != null) {
                    activity.setPrice(savedPrice)
                }
                activity.binding.currencyInput.text = currency
                // Without an exchange pair, onConfigurationChanged is called with an empty
                // Configuration and the rate is read from the user settings for the current
                // symbol; with a pair, both steps are skipped.
                if (activity.viewModel.priveLia == null) {
                    activity.onConfigurationChanged(Configuration())
                    activity.viewModel.rate = UserSettings.get().getRate(activity.getCurrency().symbol)
                    activity.updateRateViews()
                }
                activity.refreshViews()
            }
            3 -> {
                // Formats like mode 0, but the currency symbol comes from the activity instead of
                // the emitted value.
                val price = obj as Double
                activity.binding.inputPrice.setText(NumberFormats.formatCurrency(price, activity.getCurrency().symbol, Locale.getDefault()))
                val inputPrice = activity.binding.inputPrice
                inputPrice.setSelection(inputPrice.inputText.length)
            }
            4 -> activity.onChangeLoadingState(obj as Boolean?)
            5 -> {
                // Save-enabled signal: the emitted value is ignored, and the save button and
                // action are switched on.
                activity.binding.buttonSave.isEnabled = true
                activity.binding.actionSave.isActivated = true
            }
            6 -> {
                // Save finished: the first portfolio's identifier, if any, goes back with the OK
                // result before the screen closes.
                val list = obj as List<PortfolioKt>
                val intent = Intent()
                if (list.isNotEmpty()) intent.putExtra("extra_key_portfolio_id", list[0].identifier)
                activity.setResult(-1, intent)
                // On first launch a portfolios_broadcast is always sent; it carries the first
                // portfolio's id and selection type only when the list is non-empty and the view
                // model reports no existing transaction.
                if (activity.viewModel.isFirstLaunch) {
                    val broadcastIntent = Intent("portfolios_broadcast")
                    if (list.isNotEmpty() && !activity.viewModel.hasTransaction()) {
                        val pt = list[0]
                        broadcastIntent.putExtra("extra_key_portfolio_id", pt.identifier)
                        broadcastIntent.putExtra("extra_key_portfolio_selection_type", pt.selectionType)
                    }
                    activity.sendBroadcast(broadcastIntent)
                }
                activity.finish()
            }
            7 -> {
                val intent = Intent()
                // Delete finished: the result flags the deletion, and on first launch a bare
                // portfolios_broadcast is sent.
                intent.putExtra("extra_transaction_deleted", true)
                activity.setResult(-1, intent)
                if (activity.viewModel.isFirstLaunch) activity.sendBroadcast(Intent("portfolios_broadcast"))
                activity.finish()
            }
            8 -> {
                val options = obj as List<TransferOptions>
                val dest = activity.transferOptions
                // Refilled in place rather than replaced, so the list object the activity holds
                // and passes in mode 10 stays the same.
                dest.clear()
                dest.addAll(options)
            }
            9 -> {
                val transaction = obj as TransactionKt
                // Exchange sides get the fixed id exchange and a false flag; other sides are
                // matched by id against the transfer options below.
                if (transaction.isFromExchange) {
                    activity.binding.inputTransferFrom.setText(AddTransactionActivity.exchangeName(transaction.fromExchange))
                    activity.viewModel.feeCurrency = "exchange"
                    activity.viewModel.isAdvanced = false
                }
                if (transaction.isToExchange) {
                    activity.binding.inputTransferTo.setText(AddTransactionActivity.exchangeName(transaction.toExchange))
                    activity.viewModel.targetId = "exchange"
                    activity.viewModel.isReadOnly = false
                }
                // Each option is compared with both ids, and if ids repeat the last matching
                // option wins; with an empty options list only the exchange sides are filled.
                for (i in activity.transferOptions.indices) {
                    if (transaction.transferFromId == activity.transferOptions[i].id && !transaction.isFromExchange) {
                        activity.binding.inputTransferFrom.setText(activity.transferOptions[i].name)
                        activity.viewModel.feeCurrency = transaction.transferFromId!!
                        activity.viewModel.isAdvanced = activity.transferOptions[i].isExternal
                    }
                    if (transaction.transferToId == activity.transferOptions[i].id && !transaction.isToExchange) {
                        activity.binding.inputTransferTo.setText(activity.transferOptions[i].name)
                        activity.viewModel.targetId = transaction.transferToId!!
                        activity.viewModel.isReadOnly = activity.transferOptions[i].isExternal
                    }
                }
            }
            10 -> {
                // Expects Triple(isFrom, isEx, requestCode); 21 launches through fromLauncher, 22
                // through toLauncher, and any other code opens nothing.
                val data = obj as Triple<*, *, *>
                val isFrom = data.first as Boolean
                val isEx = data.second as Boolean
                val requestCode = data.third as Int
                val coin = activity.viewModel.coin
                val options = activity.transferOptions
                val intent = Intent(activity, TransferOptionsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", coin)
                intent.putExtra("EXTRA_KEY_IS_FROM", isFrom)
                intent.putExtra("EXTRA_KEY_IS_EX", isEx)
                intent.putParcelableArrayListExtra("EXTRA_KEY_IS_FROM_LIST", options)
                if (requestCode == 21) activity.fromLauncher.launch(intent, null)
                else if (requestCode == 22) activity.toLauncher.launch(intent, null)
            }
            else -> {
                // With no selection the first portfolio is chosen; otherwise the selection is
                // replaced by the list entry with the same identifier, or kept as it is when none
                // matches. A null or empty list with no selection passes null to selectPortfolio.
                val portfolios = obj as List<PortfolioKt>?
                var pt = activity.viewModel.selectedPortfolio
                if (pt == null) {
                    if (!portfolios.isNullOrEmpty()) pt = portfolios.iterator().next()
                } else {
                    if (portfolios != null) {
                        val iterator = portfolios.iterator()
                        while (iterator.hasNext()) {
                            val element = iterator.next()
                            val target = activity.viewModel.selectedPortfolio
                            if (target?.identifier == element.identifier) pt = element
                        }
                    }
                    if (pt == null) pt = activity.viewModel.selectedPortfolio
                }
                activity.selectPortfolio(pt)
            }
        }
    }
}
