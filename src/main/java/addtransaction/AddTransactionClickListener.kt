/*
 * Routes clicks on the add-transaction screen to one behaviour each, chosen by the action code
 * fixed when the listener is built. The listener keeps no state of its own: on every click it
 * reads the activity's binding and view model and writes picker setup, flags and amounts back into
 * them. Picker actions start other screens through the activity's launchers, and the activity
 * handles their results. Submit checks the visible inputs, shaking the first invalid field and
 * clearing the submitting state, then builds a JSON body and sends one of three requests: an ICO
 * entry, a transfer, or a buy/sell. Unknown codes hide the transaction banner and store that
 * choice in preferences.
 */
package addtransaction

import app.ui.actions.LazyAction
import app.di2.AnalyticsSource
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import net.api.ApiClient
import net.api.HttpMethod
import com.fenmetix.crypto.activities.ValuePickerActivity
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.IcoCoinsLoader
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import connection.dto.ConnectionFilterType
import currency.CurrencyCoins
import app.ui.misc.ActionsOrientation
import format.FormatUtils
import keyboard.KeyboardUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import text.StringUtils
import app.analytics.AppPreferences
import com.fenmetix.crypto.util.AnimationUtils
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Button click listener for Add Transaction Activity
 */
class AddTransactionClickListener
/**
 * @param action Depending on the button action clicked ID
 */
constructor(@JvmField val activity: AddTransactionActivity, @JvmField val action: Int) :
    View.OnClickListener {

    // A getter with no backing field, so each access goes back to the activity and uses whatever
    // binding it holds at click time.
    private val binding get() = activity.binding

    // Also looked up on each access, so every value this listener writes lands on the view model
    // the activity holds when the click happens.
    private val viewModel get() = activity.viewModel

    // Only the constructor's action code decides the branch; the clicked view is never read, so
    // one instance serves exactly one behaviour and can be attached to any view.
    override fun onClick(v: View) {
        when (action) {
            ACTION_FOCUS_AMOUNT -> {
                // Focus is requested before the keyboard is shown, so the keyboard opens for the
                // amount field and not for whatever had focus before.
                binding.inputField.requestFocus()
                KeyboardUtils.showKeyboard(binding.inputField)
            }

            ACTION_SELECT_CURRENCY -> {
                // A fresh loader is built on every click and handed to the currency picker in the
                // intent; the picker is told not to show all coins and that the value is a
                // percent.
                val loader = UserCurrenciesAndBaseListLoader()
                val intent = Intent(activity, SelectCurrencyActivity::class.java).apply {
                    putExtra("EXTRA_KEY_CURRENCY_LOADER", loader)
                    putExtra("EXTRA_KEY_SHOW_ALL_COINS", false)
                    putExtra("EXTRA_KEY_ISPERCENT", true)
                }
                // The picked currency is not read here; it comes back through the activity's
                // currency launcher.
                activity.currencyLauncher.launch(intent, null)
            }

            ACTION_SELECT_EXCHANGE -> {
                val model = viewModel
                val coin = model.coin
                val priveLia = model.priveLia
                // Bundles the view model's current coin and priveLia value exactly as they are, so
                // the exchange picker receives whatever is selected now, null included.
                val bundle = Bundle().apply {
                    putParcelable("EXTRA_KEY_COIN", coin)
                    putSerializable("EXTRA_KEY_EXCHANGE", priveLia)
                }
                val intent = Intent(activity, PriveLiaActivity::class.java).apply {
                    putExtras(bundle)
                }
                activity.exchangeLauncher.launch(intent, null)
            }

            ACTION_SELECT_TIME -> {
                val holder = activity.dateHolder
                // The date is marked as set before the dialog opens, so it stays set even if the
                // user cancels the dialog.
                holder.isSet = true
                val calendar = holder.calendar
                // Calendar.MONTH is zero-based, which matches what DatePickerDialog.updateDate
                // expects, so the three fields can be passed straight through to seed the dialog
                // with the held date.
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val dialog = holder.dialog
                dialog.updateDate(year, month, day)
                dialog.show()
            }

            ACTION_SELECT_ICO -> {
                // The ICO picker gets its coin list from an IcoCoinsLoader; its result returns
                // through the activity's icoLauncher.
                val icoIntent = SelectCurrencyActivity.createIntent(activity, IcoCoinsLoader(), false)
                activity.icoLauncher.launch(icoIntent, null)
            }

            ACTION_SELECT_PORTFOLIO -> {
                // If the list is null or empty, nothing happens and no picker opens.
                val portfolios = viewModel.portfolios.value as List<PortfolioKt?>?
                if (portfolios != null && portfolios.isNotEmpty()) {
                    // names and the view model's portfolioArray are filled in the same pass, so
                    // their indexes line up. A null portfolio gets an empty name but still takes
                    // its slot, so positions stay matched.
                    val names = arrayOfNulls<String>(portfolios.size)
                    viewModel.portfolioArray = arrayOfNulls<PortfolioKt>(portfolios.size)
                    var index = 0
                    for (portfolio in portfolios) {
                        names[index] = if (portfolio == null) "" else portfolio.name
                        viewModel.portfolioArray[index] = portfolio
                        index++
                    }
                    val intent = Intent(activity, ValuePickerActivity::class.java).apply {
                        // The spread array is copied into an ArrayList because
                        // putStringArrayListExtra only accepts that type.
                        putStringArrayListExtra("VALUES_EXTRA", ArrayList(Arrays.asList(*names)))
                    }
                    activity.valuePickerLauncher.launch(intent, null)
                }
            }

            // Each side's picker gets whether the other side is external (isReadOnly: the "to" side, isAdvanced: the
            // "from" side), so it leaves out the external options.
            ACTION_TO_BUY_SELL -> viewModel.apply {
                // Passes true for this side together with the isReadOnly flag; the fourth argument
                // is null here and in the matching call below.
                requestManualTransferOptions(true, isReadOnly, 21, null)
            }

            ACTION_TO_SELL_BUY -> viewModel.apply {
                requestManualTransferOptions(false, isAdvanced, 22, null)
            }

            // The amount, price and quantity pickers all belong to the activity; these three
            // branches only forward the click.
            ACTION_SELECT_AMOUNT -> activity.showAmountPicker()

            ACTION_SELECT_PRICE -> activity.showPricePicker()

            ACTION_SELECT_SUPPLY -> activity.showQuantityPicker()

            ACTION_SPLIT_BUY -> {
                // getAssetAmount turns the typed amount text into a number. When isLoading is
                // true, that number is multiplied by the price, so 2 units at a price of 50 writes
                // 100. Otherwise the asset amount is written back unchanged.
                val assetAmount = viewModel.getAssetAmount(activity.getAmountText())
                activity.setAmountValue(if (viewModel.isLoading) activity.getPriceAsNum() * assetAmount else assetAmount)
            }

            ACTION_SPLIT_SWITCH -> {
                // Flips isLoading, swaps the title and subtitle texts through a temporary string,
                // then shows the stored amount again in the new mode. Two clicks bring both labels
                // back to where they started.
                viewModel.isLoading = !viewModel.isLoading
                val tempString = binding.tabSubtitleView.text.toString()
                binding.tabSubtitleView.text = binding.tabTitleView.text
                binding.tabTitleView.text = tempString
                activity.setAmountValue(viewModel.amount)
            }

            ACTION_SPLIT_COST_ONLY_COIN -> {
                binding.priceInput.apply {
                    // The pattern is "0." followed by thirteen '#', so the result keeps at least
                    // one integer digit and up to thirteen fraction digits, with trailing zeros
                    // dropped. For example, 1.5 becomes "1.5" and 0.1234567890123456 becomes
                    // "0.1234567890123". The separators follow the default locale.
                    setText(
                        DecimalFormat("0." + StringUtils.repeat(13, "#"))
                            .format(viewModel.getAssetAmount(activity.getAmountText()))
                    )
                    // Puts the cursor after the newly set text.
                    setSelection(inputText.length)
                }
            }

            ACTION_SUBMIT -> {
                // The keyboard is hidden before any check, so it is gone whether the submit sends
                // a request or stops on a shake.
                KeyboardUtils.hideKeyboard(activity, activity.currentFocus)
                // Empty fee coin id means the fee is sent as a percent
                var feeCoinId: String? = ""
                // count starts at 0.0. Only the non-ICO branch replaces it with the entered
                // quantity, and it does so after amountInvest has already been copied from it.
                var count = 0.0
                // These vals are each assigned once inside the branches, so both the ICO and
                // non-ICO paths must set every one before the shared request code reads them.
                val coinName: String?
                val coinSymbol: String?
                val pairCoin: String?
                val exchange: String?
                val amountInvest: Double
                val amountBought: Double
                val fee: Double
                val price: Double

                // ICO checks run in this order: name, symbol, total, invested amount, bought
                // amount (manual portfolios only), then base currency. The first failure shakes
                // its field, clears submitting and returns without sending anything.
                if (viewModel.isIco) {
                    coinName = binding.quantityInput.text.toString()
                    // TextUtils.isEmpty rejects only null or zero-length text, so a name made only
                    // of spaces passes.
                    if (TextUtils.isEmpty(coinName)) {
                        binding.quantityInput.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    coinSymbol = binding.feeInput.text.toString()
                    if (TextUtils.isEmpty(coinSymbol)) {
                        binding.feeInput.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    if (binding.totalInput.inputText.length == 0) {
                        binding.totalInput.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    // A parsed invested amount of zero or less is rejected. For example, an empty
                    // or "0" field shakes the price input.
                    amountInvest = FormatUtils.parseAmount(binding.priceInput.inputText.toString())
                    if (amountInvest <= 0.0) {
                        binding.priceInput.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    amountBought = FormatUtils.parseAmount(binding.amountInput.inputText.toString())
                    val model = viewModel
                    // Only manual portfolios require a positive bought amount. Other portfolio
                    // types pass with a bought amount of zero.
                    if (model.portfolioType == PortfolioKt.Type.MANUAL && amountBought <= 0.0) {
                        binding.amountInput.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    // An ICO needs the base currency picked with the currency picker. It is sent as
                    // baseCurrency, so a null value stops the submit.
                    if (model.selectedCurrency == null) {
                        binding.captionView.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    // The total text was already checked as non-empty above, so here it is only
                    // parsed as the price.
                    price = FormatUtils.parseAmount(binding.totalInput.inputText.toString())
                    exchange = null
                    pairCoin = null
                    fee = count
                } else {
                    // When isLoading is true, the view model's stored amount is used and the input
                    // field is not parsed again.
                    val enteredCount: Double = if (viewModel.isLoading) {
                        viewModel.amount
                    } else {
                        FormatUtils.parseAmount(binding.inputField.text.toString())
                    }
                    if (enteredCount <= 0.0) {
                        binding.inputField.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    // In the transfer flow a missing source or target only blocks submit when the
                    // view model is not in simple mode and has no transaction yet. Editing an existing
                    // transaction can go through without them.
                    if (binding.submitButton.isSelected && TextUtils.isEmpty(viewModel.feeCurrency)) {
                        val model = viewModel
                        if (!model.isSimple && !model.hasTransaction()) {
                            binding.searchInput.startAnimation(AnimationUtils.shake(activity))
                            activity.setSubmitting(false)
                            return
                        }
                    }
                    if (binding.submitButton.isSelected && TextUtils.isEmpty(viewModel.targetId)) {
                        val model = viewModel
                        if (!model.isSimple && !model.hasTransaction()) {
                            binding.changeView.startAnimation(AnimationUtils.shake(activity))
                            activity.setSubmitting(false)
                            return
                        }
                    }
                    val coin = viewModel.coin
                    // Kotlin's && binds tighter than ||, so the check fails when there is no coin,
                    // or when the coin is custom and has no priveLia. A non-custom coin passes
                    // without a priveLia.
                    if (coin == null || coin.isCustomCoin && viewModel.priveLia == null) {
                        binding.coinView.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    // The total field must hold some text, but unlike the entered count its parsed
                    // value is not range-checked here.
                    if (binding.totalInput.inputText.length == 0) {
                        binding.totalInput.startAnimation(AnimationUtils.shake(activity))
                        activity.setSubmitting(false)
                        return
                    }
                    price = FormatUtils.parseAmount(binding.totalInput.inputText.toString())
                    fee = FormatUtils.parseAmount(binding.feeAmountInput.text.toString())
                    // A fee that is not a percent needs a fee coin id. It is the fee coin's
                    // identifier when that is set. Otherwise it is the coin matching the user
                    // currency, replaced by a fixed id when that currency is Bitcoin, Ethereum or
                    // Solana. In percent mode, feeCoinId stays empty.
                    if (!viewModel.isFeePercent) {
                        if (viewModel.feeCoin.identifier != null) {
                            feeCoinId = viewModel.feeCoin.identifier
                        } else {
                            feeCoinId = CurrencyCoins.coinFor(activity.getUserCurrency()).identifier
                            if (activity.getUserCurrency().isBitcoin()) {
                                feeCoinId = "bitcoin"
                            } else if (activity.getUserCurrency().isEthereum()) {
                                feeCoinId = "ethereum"
                            } else if (activity.getUserCurrency().isSolana()) {
                                feeCoinId = "solana"
                            }
                        }
                    }
                    val priveLia = viewModel.priveLia
                    // Both exchange and pairCoin come from priveLia only when the view model is
                    // not in simple mode. In simple mode both are null, so the buy/sell payload
                    // leaves them out.
                    exchange = if (priveLia != null && !viewModel.isSimple) priveLia.exchange else null
                    val pair = viewModel.priveLia
                    pairCoin = if (pair != null && !viewModel.isSimple) pair.toCurrency else null
                    amountInvest = count
                    amountBought = amountInvest
                    count = enteredCount
                    coinName = null
                    coinSymbol = null
                }

                // Empty notes become null, and every request below adds a notes key only when this
                // is non-null.
                val comment = if (binding.notesInput.text.isNotEmpty()) binding.notesInput.text.toString() else null
                // Runs only after all checks pass: the shadow and primary button are turned off
                // before any request is built.
                binding.shadowContainer.setShadowEnabled(false)
                binding.primaryButton.isEnabled = false

                if (viewModel.isIco) {
                    val model = viewModel
                    // The ICO type depends on the secondary button: selected means BUY, anything
                    // else means SELL.
                    val type = if (binding.secondaryButton.isSelected) TransactionKt.Type.BUY else TransactionKt.Type.SELL
                    val userCurrency = activity.getUserCurrency().symbol
                    val deductEnabled = binding.toggleSwitch.isChecked
                    // The loading flag goes up before the request, and the model is passed to the
                    // callback so the response can act on the same view model.
                    model.mutableLoading.value = true
                    val client = ApiClient.instance
                    val transactionId = model.transaction?.identifier
                    val portfolioId = model.selectedPortfolio?.identifier
                    val coinId = model.coin?.identifier
                    val baseCurrency = model.selectedCurrency
                    val date = model.timestamp
                    val callback = PortfolioEditCallback(model)
                    // Parameters are collected in a map and turned into a JSONObject; the body
                    // uses ApiClient's JSON media type.
                    val params = HashMap<String, Any?>()
                    // Null portfolio and coin ids are left out of the payload. coinName and
                    // coinSymbol are always set for an ICO, because the empty checks above
                    // guarantee they have values.
                    if (portfolioId != null) {
                        params["portfolioId"] = portfolioId
                    }
                    if (coinId != null) {
                        params["coinId"] = coinId
                    }
                    params["coinName"] = coinName
                    params["coinSymbol"] = coinSymbol
                    params["type"] = type.value
                    params["price"] = price
                    params["amountInvest"] = amountInvest
                    params["amountBought"] = amountBought
                    params["baseCurrency"] = baseCurrency
                    params["userCurrency"] = userCurrency
                    if (comment != null) {
                        params["notes"] = comment
                    }
                    params["date"] = date
                    params["isDeductEnabled"] = deductEnabled
                    params["piVersion"] = "v6"
                    // The ICO request posts to v6/transactions, or uses PUT on
                    // v6/transactions/{id} when an existing transaction is being edited. The same
                    // POST/PUT rule applies to the other two requests.
                    val body = JSONObject(params).toString().toRequestBody(ApiClient.jsonMediaType)
                    // All three requests use the same base path and add the transaction id only
                    // when editing.
                    val url = ApiClient.baseUrl + "v6/transactions"
                    client.request(
                        if (transactionId != null) "$url/$transactionId" else url,
                        if (transactionId != null) HttpMethod.PUT else HttpMethod.POST,
                        ApiClient.defaultHeaders(), body, callback
                    )
                } else {
                    // A selected submit button with a view model in advanced mode sends a TRANSFER, then
                    // returns early so the buy/sell request below is not also sent. If the view
                    // model is in simple mode, execution falls through to the buy/sell path.
                    if (binding.submitButton.isSelected) {
                        val model = viewModel
                        if (!model.isSimple) {
                            // Both names are read from the view texts and lowercased with the
                            // default locale. Each one is sent only when its matching id equals
                            // "exchange".
                            val fromExchange = binding.priceView.text.toString().lowercase(Locale.getDefault())
                            val toExchange = binding.supplyView.text.toString().lowercase(Locale.getDefault())
                            model.mutableLoading.value = true
                            val client = ApiClient.instance
                            val transactionId = model.transaction?.identifier
                            val type = TransactionKt.Type.TRANSFER.value
                            val transferFromId = model.feeCurrency
                            val transferToId = model.targetId
                            val coinId = model.coin?.identifier
                            val symbol = model.coin?.symbol
                            val portfolioId = model.selectedPortfolio?.identifier
                            val userCurrency = model.currencySettings.currencySymbol
                            val date = model.timestamp
                            // The transfer response is handled by a PortfolioDeleteCallback built
                            // with the model and 0.
                            val callback = PortfolioDeleteCallback(model, 0)
                            var url = ApiClient.baseUrl + "v6/transactions"
                            val params = HashMap<String, Any?>()
                            val feeParams = HashMap<String, Any?>()
                            params["type"] = type
                            params["transferFromId"] = transferFromId
                            if (transferFromId == "exchange") {
                                params["fromExchange"] = fromExchange
                            }
                            params["transferToId"] = transferToId
                            if (transferToId == "exchange") {
                                params["toExchange"] = toExchange
                            }
                            if (portfolioId != null) {
                                params["portfolioId"] = portfolioId
                            }
                            // Price is added only when it is zero or more.
                            if (price >= 0.0) {
                                params["price"] = price
                            }
                            params["coinId"] = coinId
                            params["coinSymbol"] = symbol
                            params["count"] = count
                            params["userCurrency"] = userCurrency
                            params["date"] = date
                            if (comment != null) {
                                params["notes"] = comment
                            }
                            params["piVersion"] = "v6"
                            // The fee object holds amount and coinId when a fee coin id was
                            // chosen, and percent otherwise. For example, a fee of 0.5 with an
                            // empty id sends {"percent":0.5}. The buy/sell path builds it the same
                            // way.
                            if (feeCoinId!!.isNotEmpty()) {
                                feeParams["amount"] = fee
                                feeParams["coinId"] = feeCoinId
                            } else {
                                feeParams["percent"] = fee
                            }
                            params["fee"] = feeParams
                            // Editing appends the id to the path, and the method below switches to
                            // PUT on the same condition.
                            if (transactionId != null) {
                                url = "$url/$transactionId"
                            }
                            val body = JSONObject(params).toString().toRequestBody(ApiClient.jsonMediaType)
                            client.request(
                                url,
                                if (transactionId != null) HttpMethod.PUT else HttpMethod.POST,
                                ApiClient.defaultHeaders(), body, callback
                            )
                            // Returning here keeps the buy/sell request below from also going out
                            // for the same submit.
                            return
                        }
                    }
                    val model = viewModel
                    // A selected sell button means SELL, and everything else means BUY. The
                    // ICO path instead reads the secondary button for BUY.
                    val type = if (binding.sellButton.isSelected) TransactionKt.Type.SELL else TransactionKt.Type.BUY
                    val deductEnabled = binding.toggleSwitch.isChecked
                    model.mutableLoading.value = true
                    val client = ApiClient.instance
                    val transactionId = model.transaction?.identifier
                    val portfolioId = model.selectedPortfolio?.identifier
                    val coinId = model.coin?.identifier
                    val symbol = model.coin?.symbol
                    val userCurrency = model.currencySettings.currencySymbol
                    val date = model.timestamp
                    // Buy and sell responses go to a PortfolioCreateCallback built with the model.
                    val callback = PortfolioCreateCallback(model)
                    // Any exception while building the body or calling request is printed and not
                    // rethrown, so onClick returns normally.
                    try {
                        val baseUrl = ApiClient.baseUrl + "v6/transactions"
                        // Same POST/PUT rule as the other two requests: with an id the path ends
                        // in /{id}.
                        val url = if (transactionId != null) "$baseUrl/$transactionId" else baseUrl
                        val params = HashMap<String, Any?>()
                        val feeParams = HashMap<String, Any?>()
                        if (portfolioId != null) {
                            params["portfolioId"] = portfolioId
                        }
                        if (coinId != null) {
                            params["coinId"] = coinId
                        }
                        if (symbol != null) {
                            params["coinSymbol"] = symbol
                        }
                        if (exchange != null) {
                            params["exchange"] = exchange
                        }
                        if (type != null) {
                            params["type"] = type.value
                        }
                        params["count"] = count
                        if (price >= 0.0) {
                            params["price"] = price
                        }
                        if (feeCoinId!!.isNotEmpty()) {
                            feeParams["amount"] = fee
                            feeParams["coinId"] = feeCoinId
                        } else {
                            feeParams["percent"] = fee
                        }
                        params["fee"] = feeParams
                        if (pairCoin != null) {
                            params["pairCoin"] = pairCoin
                        }
                        if (userCurrency != null) {
                            params["userCurrency"] = userCurrency
                        }
                        if (comment != null) {
                            params["notes"] = comment
                        }
                        params["date"] = date
                        params["isDeductEnabled"] = deductEnabled
                        params["piVersion"] = "v6"
                        val json = JSONObject(params).toString()
                        // This body names the JSON UTF-8 media type inline, while the ICO and
                        // transfer bodies take theirs from ApiClient.
                        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
                        client.request(
                            url,
                            if (transactionId != null) HttpMethod.PUT else HttpMethod.POST,
                            ApiClient.defaultHeaders(), body, callback
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            ACTION_PICK -> {
                val orientation = ActionsOrientation.HORIZONTAL
                // Builds a horizontal confirmation dialog from the delete title, message, confirm
                // and cancel strings. Only the confirm side gets an action, which invokes
                // LazyAction(activity, 12).
                val title = activity.getString(R.string.add_tx_delete_title)
                val description = activity.getString(R.string.add_tx_delete_message)
                val positiveText = activity.getString(R.string.add_tx_delete_confirm)
                // The positive button color is given as a theme attribute, not as a fixed color.
                val positiveColorAttr: Int = com.fenmetix.crypto.R.attr.accentColor // attr 2130968873
                val positiveAction = LazyAction(activity, 12)
                val negativeText = activity.getString(R.string.add_tx_delete_cancel)
                // The arguments are positional, so their order must match
                // ConfirmationDialogFragment's constructor. The three nulls leave the matching
                // slots without a value.
                val fragment = ConfirmationDialogFragment(
                    title, description, negativeText, positiveText, positiveColorAttr, orientation,
                    null, { positiveAction() }, null, null, true
                )
                fragment.show(activity.supportFragmentManager, null)
            }

            ACTION_CONNECT -> {
                // Opens the connection list filtered to exchanges with the MAIN analytics source.
                // It is started with startActivity, not a launcher, so no result comes back to
                // this screen.
                val portfolioType = ConnectionFilterType.EXCHANGE
                val source = AnalyticsSource.MAIN.source
                val intent = Intent(activity, ConnectionPortfoliosActivity::class.java)
                intent.putExtra("EXTRA_KEY_SOURCE", source)
                intent.putExtra("EXTRA_KEY_PORTFOLIO_TYPE", portfolioType)
                activity.startActivity(intent)
            }

            // Any other action dismisses the transaction banner
            else -> {
                // Hides the banner layout at once and stores false under the banner key; apply()
                // writes the preference in the background.
                binding.headerBinding.layout.visibility = View.GONE
                AppPreferences.prefs.edit().putBoolean("KEY_SHOW_TRANSACTION_BANNER", false).apply()
            }
        }
    }

    companion object {
        /**
         * Callers pass these codes as plain ints to the constructor. Each code selects one branch
         * of onClick, and any value outside 0 to 16 falls to the banner-dismiss branch.
         */
        private const val ACTION_FOCUS_AMOUNT = 0
        private const val ACTION_SELECT_CURRENCY = 1
        private const val ACTION_SELECT_EXCHANGE = 2
        private const val ACTION_SELECT_TIME = 3
        private const val ACTION_SELECT_ICO = 4
        private const val ACTION_SELECT_PORTFOLIO = 5
        private const val ACTION_TO_BUY_SELL = 6
        private const val ACTION_TO_SELL_BUY = 7
        private const val ACTION_SELECT_AMOUNT = 8
        private const val ACTION_SELECT_PRICE = 9
        private const val ACTION_SELECT_SUPPLY = 10
        private const val ACTION_SPLIT_BUY = 11
        private const val ACTION_SPLIT_SWITCH = 12
        private const val ACTION_SPLIT_COST_ONLY_COIN = 13
        private const val ACTION_SUBMIT = 14
        private const val ACTION_PICK = 15
        private const val ACTION_CONNECT = 16
    }
}
