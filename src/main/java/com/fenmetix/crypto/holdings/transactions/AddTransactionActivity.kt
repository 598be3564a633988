/*
 * Runs the form for adding or editing one portfolio transaction. onCreate reads the coin, ICO
 * flag, existing transaction, portfolio selection type and portfolio id from the intent into
 * AddTransactionViewModel. It then builds the date picker, observes the view model's live data and
 * wires each control. Most actions go to helper objects built with this activity and a mode number
 * (AddTransactionClickListener, AddTransactionObserver, ActivityResultHandler,
 * TabSelectionListener), which can therefore reach its public methods. The view model holds the
 * shared state, and any edit to the quantity or price recomputes the total.
 */
package com.fenmetix.crypto.holdings.transactions

import addtransaction.ActivityResultHandler
import addtransaction.AddTransactionClickListener
import addtransaction.AddTransactionObserver
import addtransaction.AddTransactionViewModel
import addtransaction.loadPortfoliosCoroutine
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.analytics.TabSelectionListener
import app.coins.dto.CurrencyModel
import app.continuation.ActivityBase
import app.holders.NumberFormats
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.TransferOptions
import format.FormatUtils
import java.util.Calendar
import java.util.Locale

/**
 * The newer add-transaction screen. Opened with EXTRA_KEY_COIN, extra_key_portfolio_id and
 * extra_key_portfolio_selection_type (AppIntentFactory.createAddTransactionIntent) or EXTRA_KEY_IS_ICO; it answers
 * RESULT_OK with the portfolio the transaction went to.
 */
class AddTransactionActivity : ActivityBase(2) {

    /**
     * Set at the start of onCreate. The methods below read it, so none of them may run before
     * then.
     */
    lateinit var binding: AddTransactionBinding

    val viewModel: AddTransactionViewModel by viewModels()

    /** The transfer sides the manual transfer options offered (AddTransactionObserver 8). */
    val transferOptions = ArrayList<TransferOptions>()

    lateinit var dateHolder: DateHolder

    /** The transaction date: its calendar, the dialog that picks it, and whether the user picked one. */
    class DateHolder(val calendar: Calendar, val dialog: DatePickerDialog, var isSet: Boolean = false)

    /**
     * registerForActivityResult has to run before the activity is started, and calling it from the
     * property initializers below meets that. The cast is unchecked, so ActivityResultHandler must
     * accept an ActivityResult at run time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launcher(mode: Int): ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, mode) as ActivityResultCallback<ActivityResult>
    )

    /**
     * Each launcher gets an ActivityResultHandler with a distinct mode, from 0 to 5.
     */
    val exchangeLauncher = launcher(0)
    /** The fee picker (AddTransactionClickListener 1: a coin or percent, ActivityResultHandler's fee mode). */
    val currencyLauncher = launcher(5)
    val valuePickerLauncher = launcher(2)
    val fromLauncher = launcher(3)
    val toLauncher = launcher(4)
    /** The bought-with picker (AddTransactionClickListener 4, the ICO base currencies): the currency, ActivityResultHandler 1. */
    val icoLauncher = launcher(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddTransactionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.coin = intent.getParcelableExtra("EXTRA_KEY_COIN")
        viewModel.isIco = intent.getBooleanExtra("EXTRA_KEY_IS_ICO", false)
        /**
         * The cast gives null when the extra is absent; edit mode is exactly the case where a
         * transaction came in.
         */
        viewModel.transaction = intent.getSerializableExtra("EXTRA_KEY_TRANSACTION") as TransactionKt?
        viewModel.isEditMode = viewModel.hasTransaction()
        intent.getParcelableExtra<com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType>("extra_key_portfolio_selection_type")
            ?.let { viewModel.selectionType = it }
        val portfolioId = intent.getStringExtra("extra_key_portfolio_id")
        if (portfolioId != null) viewModel.selectedPortfolio = PortfolioKt.RAO.findFirst(portfolioId)

        /**
         * Defaults to now, or to the edited transaction's addDate. It goes into
         * viewModel.timestamp at once, so a save with an untouched date still has a time.
         */
        val calendar = Calendar.getInstance()
        viewModel.transaction?.addDate?.let { calendar.time = it }
        viewModel.timestamp = calendar.timeInMillis
        /**
         * The picker's month is zero-based like Calendar.MONTH, so it passes straight through.
         * set(year, month, day) keeps the hour and minute the calendar already had, and
         * updateDateView then shows the new day.
         */
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day)
            viewModel.timestamp = calendar.timeInMillis
            updateDateView()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dateHolder = DateHolder(calendar, dialog)

        /**
         * LiveData delivers only while this activity is at least started. Each source gets its own
         * AddTransactionObserver mode: 4 loading, 6 added, 7 deleted, 9 pairs, 11 portfolios, 1
         * fee coin, 8 fee rates, 10 manual transfer.
         */
        viewModel.loading.observe(this, AddTransactionObserver(this, 4))
        viewModel.addedTransactions.observe(this, AddTransactionObserver(this, 6))
        viewModel.deletedTransactions.observe(this, AddTransactionObserver(this, 7))
        viewModel.exchangePairs.observe(this, AddTransactionObserver(this, 9))
        viewModel.portfolios.observe(this, AddTransactionObserver(this, 11))
        // the manual portfolios the form offers (the addtransaction.loadPortfoliosCoroutine)
        viewModel.viewModelScope.launch(viewModel.exceptionHandler) { viewModel.loadPortfoliosCoroutine() }
        viewModel.feeCoinMutable.observe(this, AddTransactionObserver(this, 1))
        viewModel.feeRates.observe(this, AddTransactionObserver(this, 8))
        viewModel.manualTransfer.observe(this, AddTransactionObserver(this, 10))
        // what the server refused (the callbacks' onFailure)
        viewModel.errorMessage.observe(this) { message -> if (message != null) Toast.makeText(this, message, Toast.LENGTH_LONG).show() }

        // the simple/advanced switch opens on the mode last picked
        binding.modeTabs.addTab(binding.modeTabs.newTab().setText(com.fenmetix.crypto.R.string.label_simple))
        /**
         * TabLayout selects the first tab added, and this one is selected only outside simple
         * mode. The listener is attached after both tabs, so these selections don't reach it;
         * handleTabSelect applies the starting mode directly.
         */
        binding.modeTabs.addTab(binding.modeTabs.newTab().setText(com.fenmetix.crypto.R.string.label_advanced), !viewModel.isSimple)
        binding.modeTabs.addOnTabSelectedListener(TabSelectionListener(this, 2))
        handleTabSelect()
        /**
         * Only ICO mode shows these two here; otherwise they keep the layout's visibility.
         */
        if (viewModel.isIco) for (view in listOf(binding.quantityInput, binding.feeInput)) view.visibility = View.VISIBLE
        binding.buttonBuy.setOnClickListener { selectTab(binding.buttonBuy) }
        binding.sellButton.setOnClickListener { selectTab(binding.sellButton) }
        binding.submitButton.setOnClickListener { selectTab(binding.submitButton) }
        /**
         * Each control gets its own AddTransactionClickListener mode: 5 portfolio, 3 date, 4
         * currency, 1 fee, 2 pair, 6 and 7 the transfer sides, 12 title, 14 save, 17 banner close.
         */
        binding.portfolioView.setOnClickListener(AddTransactionClickListener(this, 5))
        binding.dateView.setOnClickListener(AddTransactionClickListener(this, 3))
        binding.currencyInput.setOnClickListener(AddTransactionClickListener(this, 4))
        binding.labelFee.setOnClickListener(AddTransactionClickListener(this, 1))
        binding.labelPair.setOnClickListener(AddTransactionClickListener(this, 2))
        binding.inputTransferFrom.setOnClickListener(AddTransactionClickListener(this, 6))
        binding.inputTransferTo.setOnClickListener(AddTransactionClickListener(this, 7))
        binding.tabTitleView.setOnClickListener(AddTransactionClickListener(this, 12))
        binding.buttonSave.setOnClickListener(AddTransactionClickListener(this, 14))
        binding.bannerClose.setOnClickListener(AddTransactionClickListener(this, 17))
        /**
         * One watcher serves both quantity and price, so an edit to either recomputes the total.
         */
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = recalculate()
        }
        /**
         * The total field, priceInput, gets no watcher, so when recalculate writes to it no loop
         * starts.
         */
        binding.amountInput.addTextChangedListener(watcher)
        binding.inputPrice.addTextChangedListener(watcher)
        /**
         * The banner shows unless the preference was stored as false; a missing key counts as
         * true.
         */
        if (!app.analytics.AppPreferences.prefs.getBoolean("KEY_SHOW_TRANSACTION_BANNER", true)) {
            binding.headerBinding.layout.visibility = View.GONE
        }

        /**
         * Only an edited sell opens on Sell; a new transaction or any other type opens on Buy.
         */
        selectTab(if (viewModel.transaction?.transactionType == TransactionKt.TRANSACTION_TYPE_SELL) binding.sellButton else binding.buttonBuy)
        /**
         * Runs only when there is a coin. An edited transaction's purchase price, converted to the
         * user's currency, wins; otherwise the coin's current price at the user's rate is used.
         */
        viewModel.coin?.let { setPrice(viewModel.transaction?.getPurchasePriceConverted(UserSettings.get(), getUserCurrency())
            ?: it.getPriceConverted(getCurrency().symbol, UserSettings.get().getRate(getCurrency().symbol))) }
        viewModel.transaction?.let { tx ->
            tx.count?.let { setAmountValue(Math.abs(it)) }
            binding.notesInput.setText(tx.notes)
        }
        updateCurrencyViews()
        updateDateView()
        refreshViews()
    }

    /** Buy, sell or transfer: one tab is selected at a time. */
    private fun selectTab(tab: View) {
        for (view in listOf(binding.buttonBuy, binding.sellButton, binding.submitButton)) view.isSelected = view == tab
        // Transfer mode is read back from the Transfer tab's selection, and the from and to
        // pickers show only in it.
        val transfer = binding.submitButton.isSelected
        binding.inputTransferFrom.visibility = if (transfer) View.VISIBLE else View.GONE
        binding.inputTransferTo.visibility = if (transfer) View.VISIBLE else View.GONE
        updateCurrencyViews()
    }

    /** The simple/advanced switch (TabSelectionListener): simple mode has no exchange pair, fee or deduct switch. */
    fun handleTabSelect() {
        val visibility = if (viewModel.isSimple) View.GONE else View.VISIBLE
        for (view in listOf(binding.labelPair, binding.labelFee, binding.feeAmountInput, binding.toggleSwitch)) view.visibility = visibility
    }

    private fun updateDateView() {
        binding.dateView.text = java.text.DateFormat.getDateInstance().format(dateHolder.calendar.time)
    }

    /** The currency the prices are typed in: the user's. */
    fun getCurrency(): Constants.Currency = UserSettings.get().getCurrency()

    /**
     * The !! throws NullPointerException if no model exists for the user's currency symbol.
     */
    fun getUserCurrency(): CurrencyModel = UserSettings.get().getCurrencyModel(getCurrency().symbol)!!

    fun getCoinSymbol(): String? = viewModel.coin?.symbol

    fun setPrice(price: Double) {
        // setText fires the shared TextWatcher, so the total updates; the cursor then moves to the
        // end.
        binding.inputPrice.setText(NumberFormats.formatCurrency(price, getCurrency().symbol, Locale.getDefault()))
        binding.inputPrice.setSelection(binding.inputPrice.inputText.length)
    }

    fun getPriceAsNum(): Double = FormatUtils.parseAmount(binding.inputPrice.inputText)

    fun getAmountText(): String = binding.amountInput.inputText

    fun setAmountValue(value: Double) {
        // The pattern prints up to 13 decimals, with no grouping and no trailing zeros; for
        // example, 2.5 prints as 2.5 and 3.0 as 3. The decimal separator follows the default
        // locale.
        binding.amountInput.setText(java.text.DecimalFormat("0.#############").format(value))
        binding.amountInput.setSelection(binding.amountInput.inputText.length)
    }

    /** The total: amount times price per coin. */
    fun recalculate() {
        // For example, amount 2 at price 150 gives 300, shown in the user's currency; a total of
        // zero or below clears the field. viewModel.amount is updated on every call.
        val total = FormatUtils.parseAmount(getAmountText()) * getPriceAsNum()
        viewModel.amount = FormatUtils.parseAmount(getAmountText())
        binding.priceInput.setText(if (total > 0) NumberFormats.formatCurrency(total, getCurrency().symbol, Locale.getDefault()) else "")
    }

    fun updateCurrencyViews() {
        // Precedence is the priveLia target currency, then a picked currency, then the user's own.
        // For example, with nothing picked and the user on EUR, every field ends in EUR.
        val symbol = viewModel.priveLia?.toCurrency ?: viewModel.selectedCurrency ?: getCurrency().symbol
        binding.currencyInput.text = symbol
        binding.inputPrice.setEndText(symbol)
        binding.priceInput.setEndText(symbol)
        binding.amountInput.setEndText(getCoinSymbol())
        // Buy shows the total-spent label, and Sell or Transfer the total-received one, each
        // formatted with the symbol.
        binding.labelTotal.text = String.format(getString(if (binding.buttonBuy.isSelected) com.fenmetix.crypto.R.string.add_tx_total_spent else com.fenmetix.crypto.R.string.add_tx_total_received), symbol)
    }

    fun updateRateViews() {
        recalculate()
    }

    fun refreshViews() {
        val coin: Coin? = viewModel.coin
        binding.coinView.text = coin?.let { "${it.name} (${it.symbol})" } ?: ""
        binding.portfolioView.text = viewModel.selectedPortfolio?.name ?: ""
        updateCurrencyViews()
    }

    fun onChangeLoadingState(loading: Boolean?) {
        // A null state counts as not loading.
        setSubmitting(loading == true)
    }

    fun setSubmitting(submitting: Boolean) {
        // While submitting, Save is disabled and its shadow turned off; the flag is also kept in
        // the view model.
        viewModel.isSubmitting = submitting
        binding.buttonSave.isEnabled = !submitting
        binding.shadowContainer.setShadowEnabled(!submitting)
    }

    fun selectPortfolio(portfolio: PortfolioKt?) {
        viewModel.selectedPortfolio = portfolio
        viewModel.portfolioType = portfolio?.portfolioType
        refreshViews()
    }

    fun showAmountPicker() = binding.amountInput.requestFocus()

    fun showPricePicker() = binding.inputPrice.requestFocus()

    fun showQuantityPicker() = binding.quantityInput.requestFocus()

    companion object {
        /** An exchange's name as shown: its first letter in upper case. */
        @JvmStatic
        fun exchangeName(name: String?): String? = name?.replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }
}
