/*
 * Applies what each picker screen of AddTransactionActivity returns to that activity's view model
 * and bindings, using one handler instance per launcher with the mode fixed at construction.
 * onActivityResult casts the raw object to ActivityResult and branches on mode: 0 is an exchange
 * pair, 1 the selected currency, 2 a portfolio index, 3 and 4 the transfer source and target, and
 * any other value the fee coin or percent. Most branches write the view model first and then call
 * the activity's recalculate or view-update methods, so labels show the new state. The fee branch
 * sets isFeeCoinSelected, which branch 0 later reads to decide whether to fetch the pair's coin.
 */
package addtransaction

import activityresult.ResultListener
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.ValuePickerActivity
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.network.CoinApi
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import repository.CoinRequestCallback

/** Handles the results of the launchers of [AddTransactionActivity]; [mode] tells which launcher returned. */
class ActivityResultHandler(val activity: AddTransactionActivity, val mode: Int) : ResultListener {

    override fun onActivityResult(obj: Any) {
        val result = obj as ActivityResult?
        when (mode) {
            0 -> {
                // -1 is Activity.RESULT_OK; a cancelled picker leaves the stored pair and labels
                // untouched.
                if (result!!.resultCode == -1) {
                    val viewModel = activity.viewModel
                    val data = result.data
                    var pair: PriveLia? = null
                    if (data != null && data.hasExtra("EXTRA_KEY_EXCHANGE")) {
                        pair = data.getSerializableExtra("EXTRA_KEY_EXCHANGE") as PriveLia?
                    }
                    // Assigned even when the extra is missing, so an OK result without
                    // EXTRA_KEY_EXCHANGE clears any earlier pair and the label updates below are
                    // skipped.
                    viewModel.priveLia = pair
                    val priveLia = activity.viewModel.priveLia
                    if (priveLia != null) {
                        val toCurrency = priveLia.toCurrency
                        activity.binding.labelExchange.visibility = View.VISIBLE
                        activity.binding.labelExchange.setText(priveLia.exchange)
                        // Joins the coin symbol and the pair's quote currency; for example, BTC
                        // and USD give the label BTC/USD.
                        activity.binding.labelPair.setText(activity.getCoinSymbol() + "/" + toCurrency)
                        val currentViewModel = activity.viewModel
                        // The quote coin is fetched only while the user has not picked a fee coin
                        // in the last branch of this handler; loading is raised before the
                        // request, and CoinRequestCallback with code 2 receives the answer.
                        if (!currentViewModel.isFeeCoinSelected && priveLia.toCoinId != null) {
                            val coinViewModel = activity.viewModel
                            val toCoinId = priveLia.toCoinId!!
                            coinViewModel.mutableLoading.setValue(true)
                            CoinApi.getInstance().getCoin(toCoinId, CoinRequestCallback(coinViewModel, 2))
                        }
                        // Recalculates once the new pair is stored; the price field and total
                        // label then take the quote currency as their unit.
                        activity.recalculate()
                        activity.binding.inputPrice.setEndText(toCurrency)
                        // Buy mode labels the total as spent, otherwise as received, and the quote
                        // currency is inserted into the chosen format string.
                        val string = activity.getString(if (activity.binding.buttonBuy.isSelected) R.string.add_tx_total_spent else R.string.add_tx_total_received)
                        activity.binding.labelTotal.setText(String.format(string, toCurrency))
                    }
                }
            }
            1 -> {
                // Currency picker: nothing changes unless the result is OK, carries data, and that
                // data yields a Coin.
                if (result != null && result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        var coin: Coin? = null
                        if (data.hasExtra("EXTRA_KEY_CURRENCY")) {
                            // Above API level 33 the coin is read through
                            // SelectCurrencyActivity.getSelectedCoin, and on older levels through
                            // the untyped getParcelableExtra with a safe cast; anything that is
                            // not a Coin ends as null.
                            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > 33) {
                                SelectCurrencyActivity.getSelectedCoin(data)
                            } else {
                                data.getParcelableExtra<Parcelable>("EXTRA_KEY_CURRENCY") as? Coin
                            }
                            if (parcelable is Coin) {
                                coin = parcelable
                            }
                        }
                        if (coin != null) {
                            // Only the symbol is kept; the currency views are refreshed before
                            // totals are recalculated.
                            activity.viewModel.selectedCurrency = coin.symbol
                            activity.updateCurrencyViews()
                            activity.recalculate()
                        }
                    }
                }
            }
            2 -> {
                if (result != null && result.resultCode == -1) {
                    val index = ValuePickerActivity.getSelectedIndex(result.data)
                    val portfolios = activity.viewModel.portfolios.value
                    // The size check skips an index past the end of the current list; for example,
                    // index 3 with 3 portfolios is ignored.
                    if (portfolios != null && portfolios.size > index) {
                        activity.selectPortfolio(portfolios[ValuePickerActivity.getSelectedIndex(result.data)])
                    }
                }
            }
            3 -> {
                // Transfer-source result: the result code is not checked, so each extra present in
                // the data is applied, and a missing one leaves its matching state as it was.
                val data = result!!.data
                val stringExtra = if (data != null && data.hasExtra("EXTRA_KEY_EXCHANGE")) {
                    data.getStringExtra("EXTRA_KEY_EXCHANGE")
                } else {
                    null
                }
                // The nullable Boolean separates an absent flag, which leaves isAdvanced
                // unchanged, from an explicit false.
                val isExtra = if (data != null && data.hasExtra("EXTRA_KEY_IS_EXTRA")) {
                    data.getBooleanExtra("EXTRA_KEY_IS_EXTRA", false)
                } else {
                    null
                }
                // A null or empty transfer-options id leaves feeCurrency as it was; the id is read
                // a second time inside the block for the assignment.
                if (!TextUtils.isEmpty(
                        if (data != null && data.hasExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")) data.getStringExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID") else null
                    )
                ) {
                    val viewModel = activity.viewModel
                    var transferOptionsId: String? = null
                    if (data != null && data.hasExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")) {
                        transferOptionsId = data.getStringExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")
                    }
                    viewModel.feeCurrency = transferOptionsId!!
                }
                if (stringExtra != null) {
                    activity.binding.inputTransferFrom.setText(stringExtra)
                }
                if (isExtra != null) {
                    activity.viewModel.isAdvanced = isExtra
                }
            }
            4 -> {
                // Mirrors mode 3 for the transfer target: the same extras fill inputTransferTo,
                // targetId and isReadOnly instead.
                val data = result!!.data
                val stringExtra = if (data != null && data.hasExtra("EXTRA_KEY_EXCHANGE")) {
                    data.getStringExtra("EXTRA_KEY_EXCHANGE")
                } else {
                    null
                }
                val isExtra = if (data != null && data.hasExtra("EXTRA_KEY_IS_EXTRA")) {
                    data.getBooleanExtra("EXTRA_KEY_IS_EXTRA", false)
                } else {
                    null
                }
                if (!TextUtils.isEmpty(
                        if (data != null && data.hasExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")) data.getStringExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID") else null
                    )
                ) {
                    val viewModel = activity.viewModel
                    var transferOptionsId: String? = null
                    if (data != null && data.hasExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")) {
                        transferOptionsId = data.getStringExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID")
                    }
                    viewModel.targetId = transferOptionsId!!
                }
                if (stringExtra != null) {
                    activity.binding.inputTransferTo.setText(stringExtra)
                }
                if (isExtra != null) {
                    activity.viewModel.isReadOnly = isExtra
                }
            }
            else -> {
                // Fee picker result for every mode not matched above; a coin and a percent are
                // read independently, and either may be absent.
                val data = result!!.data
                var feeCoin: Coin? = null
                if (data != null && data.hasExtra("EXTRA_KEY_CURRENCY")) {
                    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > 33) {
                        SelectCurrencyActivity.getSelectedCoin(data)
                    } else {
                        data.getParcelableExtra<Parcelable>("EXTRA_KEY_CURRENCY") as? Coin
                    }
                    feeCoin = if (parcelable is Coin) parcelable else null
                }
                var percent: String? = null
                if (data != null && data.hasExtra("EXTRA_KEY_PERCENT")) {
                    percent = data.getStringExtra("EXTRA_KEY_PERCENT")
                }
                // A chosen coin marks the fee coin as user-picked, which stops mode 0 from
                // fetching the exchange pair's coin, and labels the fee with its symbol, e.g. the
                // label_fee text, two spaces and (ETH).
                if (feeCoin != null) {
                    val viewModel = activity.viewModel
                    viewModel.isFeeCoinSelected = true
                    viewModel.feeCoin = feeCoin
                    activity.binding.labelFee.setText(activity.getString(R.string.label_fee) + "  (" + activity.viewModel.feeCoin.symbol + ")")
                }
                // A percent result wins the label over a coin result because it is applied last; a
                // coin result without a percent turns percent mode off.
                if (percent != null) {
                    activity.viewModel.isFeeCoinSelected = true
                    activity.binding.labelFee.setText(activity.getString(R.string.label_fee) + "  (%)")
                    activity.viewModel.isFeePercent = true
                } else if (feeCoin != null) {
                    activity.viewModel.isFeePercent = false
                }
            }
        }
    }
}
