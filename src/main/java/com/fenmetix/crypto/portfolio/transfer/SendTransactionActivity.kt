/*
 * Provides a screen for sending an amount of one coin from a portfolio to a destination address.
 * It starts from a portfolio id and a Coin passed as intent extras, and the portfolio's holding of
 * that coin caps the amount. A coin field and a fiat field are kept in step by text watchers, and
 * every edit re-checks whether the send button may be used. The address can be typed, pasted, or
 * returned by the portfolio picker through onActivityResult. Sending pushes the fields into
 * SendTransactionVM, whose results and errors come back through LiveData observers, while a PIN
 * result goes straight to TradingManager.
 */
package com.fenmetix.crypto.portfolio.transfer

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.base.BaseActivity
import com.fenmetix.crypto.coin_details.getPriceConverted
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.trading.TradingManager
import com.fenmetix.crypto.util.AnimationUtils
import com.fenmetix.crypto.wallet.transfer.ArkaneErrorObserver
import com.fenmetix.crypto.wallet.transfer.ArkaneStatusObserver
import com.fenmetix.crypto.wallet.transfer.SendTransactionVM
import com.fenmetix.crypto.wallet.transfer.SendTransactionViewModelFactory
import com.fenmetix.crypto.wallet.transfer.TransactionErrorObserver
import com.fenmetix.crypto.wallet.transfer.TransactionResultObserver
import com.fenmetix.crypto.wallet.transfer.arkane.ArkaneVM
import com.fenmetix.crypto.widgets.PrefixEditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class SendTransactionActivity : BaseActivity() {

    private lateinit var amountValueText: TextView
    private lateinit var totalValueText: TextView

    private lateinit var coinIconImage: ImageView

    private lateinit var amountCoinET: PrefixEditText
    private lateinit var amountDollarsET: PrefixEditText
    private lateinit var destinationAddressET: TextInputEditText

    private lateinit var selectPortfolioAction: Button
    private lateinit var useMaxAmount: Button
    private lateinit var executeTransactionAction: Button

    private lateinit var sendTransactionVM: SendTransactionVM
    private lateinit var arkaneVM: ArkaneVM

    private lateinit var portfolioId: String

    private lateinit var coin: Coin
    private var portfolio: PortfolioKt? = null
    private var portfolioItem: PortfolioItem? = null

    /**
     * Loaded once in onCreate. It is 0.0 when the portfolio has no item for the coin, so any
     * positive amount then counts as insufficient funds.
     */
    private var maxAmount = 0.0
    /**
     * Set to "use_max_amount" while the coin field equals maxAmount and "other" otherwise. It is
     * passed to the view model unchanged.
     */
    private var amountSource = "other"
    /**
     * Stays empty for a typed address. setAddress sets it to "qr_scanned" and a portfolio pick
     * sets it to "change_portfolio".
     */
    private var addressSource = ""

    /**
     * Converts coin to fiat only while the fiat field lacks focus. This keeps a conversion started
     * by the fiat watcher from bouncing back. For example, 0.5 coins at a converted price of 20000
     * writes 10000 into the fiat field.
     */
    private val amountCoinWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val coinAmount = AnimationUtils.parseDouble(s.toString())
            if (!amountDollarsET.hasFocus()) {
                val dollarsAmount = AnimationUtils.formatNumber(
                    coinAmount * coin.getPriceConverted(getUserSettings(), currency)
                )
                amountDollarsET.setText(dollarsAmount)
            }
            updateExecuteButton()
            // The Max button is dimmed and disabled only while the parsed coin amount equals
            // maxAmount exactly. The button state and amountSource change only when that
            // comparison flips.
            val enableMax = coinAmount != maxAmount
            if (useMaxAmount.isEnabled != enableMax) {
                useMaxAmount.isEnabled = enableMax
                if (enableMax) {
                    useMaxAmount.alpha = 1.0f
                    amountSource = "other"
                } else {
                    useMaxAmount.alpha = 0.3f
                    amountSource = "use_max_amount"
                }
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Works as the inverse of the coin watcher, dividing by the converted price: 10000 at a price
     * of 20000 gives 0.5 coins. Writing the coin field fires amountCoinWatcher, which refreshes
     * the send button but does not write back while this field has focus.
     */
    private val amountDollarsWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!amountCoinET.hasFocus()) {
                val dollarsAmount = AnimationUtils.parseDouble(s.toString())
                val coinAmount = dollarsAmount / coin.getPriceConverted(
                    getUserSettings(), currency
                )
                amountCoinET.setText(AnimationUtils.formatNumber(coinAmount))
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Runs on every change, including programmatic setText. Any edit therefore drops a selected
     * portfolio's label and name hint back to the generic ones.
     */
    private val addressWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            selectPortfolioAction.text = getString(R.string.label_select_portfolio)
            val hint = getString(R.string.label_address)
            val walletAddressInputLayout: TextInputLayout =
                findViewById(R.id.input_wallet_layout)
            walletAddressInputLayout.hint = hint
            updateExecuteButton()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_transaction)
        // The activity needs both extras, and a missing one throws NullPointerException here.
        portfolioId = intent.getStringExtra(EXTRA_PORTFOLIO_ID)!!
        coin = intent.getParcelableExtra<Coin>(EXTRA_COIN)!!
        // What can be sent: the portfolio's holding of the coin.
        portfolioItem = PortfolioItem.RAO.findByCoinId(portfolioId, coin.identifier)
        maxAmount = portfolioItem?.count ?: 0.0
        val labelAmount = findViewById<TextView>(R.id.label_amount_)
        labelAmount.text = "${getString(R.string.label_amount)}:"

        val labelTotal = findViewById<TextView>(R.id.label_total_)
        labelTotal.text = "${getString(R.string.label_total)}:"

        amountValueText = findViewById(R.id.label_amount_value)
        totalValueText = findViewById(R.id.label_total_value)
        coinIconImage = findViewById(R.id.image_coin_icon)
        amountCoinET = findViewById(R.id.input_amount)
        amountCoinET.tag = coin.symbol
        amountDollarsET = findViewById(R.id.input_total_price)
        amountDollarsET.tag = currency.symbol
        destinationAddressET = findViewById(R.id.input_wallet_address)
        selectPortfolioAction = findViewById(R.id.action_select_portfolio)
        useMaxAmount = findViewById(R.id.action_max)
        executeTransactionAction = findViewById(R.id.action_execute_transaction)
        executeTransactionAction.setOnClickListener { v: View? -> sendTransaction() }
        // The portfolios that can receive the coin (SelectPortfolioActivity); its name and address come back
        // as REQUEST_CODE_PORTFOLIO, which onActivityResult puts in the address field.
        selectPortfolioAction.setOnClickListener {
            startActivityForResult(
                Intent(this, SelectPortfolioActivity::class.java).putExtra(EXTRA_COIN, coin), REQUEST_CODE_PORTFOLIO
            )
        }
        findViewById<Button>(R.id.action_paste).setOnClickListener { v: View? ->
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clip item is used. A missing clip or an item without text reaches
            // setAddress as null and leaves the field unchanged.
            setAddress(clipboard.primaryClip?.getItemAt(0)?.text?.toString())
            findViewById<TextInputEditText>(R.id.input_wallet_address).requestFocus()
        }
        useMaxAmount.setOnClickListener { v: View? ->
            amountDollarsET.removeTextChangedListener(amountDollarsWatcher)
            amountCoinET.setText(AnimationUtils.formatNumber(maxAmount))
            amountDollarsET.setText(
                AnimationUtils.formatNumber(
                    maxAmount * coin.getPriceConverted(
                        getUserSettings(), currency
                    )
                )
            )
            amountDollarsET.addTextChangedListener(amountDollarsWatcher)
        }
        findViewById<ImageView>(R.id.icon_scan_qr).setOnClickListener { }
        amountCoinET.addTextChangedListener(amountCoinWatcher)
        amountDollarsET.addTextChangedListener(amountDollarsWatcher)
        destinationAddressET.addTextChangedListener(addressWatcher)
        // Brings the button in line with the initial field contents before any edit.
        updateExecuteButton()
        // The factory gives the view model the portfolio id and coin identifier it works with.
        sendTransactionVM = ViewModelProvider(
            this,
            SendTransactionViewModelFactory(portfolioId, coin.identifier)
        )[SendTransactionVM::class.java]
        sendTransactionVM.transactionResult.observe(
            this, TransactionResultObserver(this)
        )
        sendTransactionVM.transactionError.observe(
            this, TransactionErrorObserver(this)
        )
        arkaneVM = ViewModelProvider(this)[ArkaneVM::class.java]
        arkaneVM.arkaneStatus.observe(this, ArkaneStatusObserver(this))
        arkaneVM.arkaneError.observe(this, ArkaneErrorObserver(this))
    }

    /**
     * Ignores null. On a non-null address it moves the cursor to the end and marks the source
     * "qr_scanned", for both the paste button and the QR result.
     */
    private fun setAddress(address: String?) {
        if (address == null) {
            return
        }
        destinationAddressET.setText(address)
        destinationAddressET.setSelection(address.length)
        addressSource = "qr_scanned"
    }

    /**
     * Enabling needs an amount above 0 and a non-blank address, while clickability needs the
     * amount to be no more than maxAmount. The final alpha is 1.0 only when both hold. For
     * example, with maxAmount 2, an amount of 3 and an address set, the button is enabled but not
     * clickable, shows the error and has alpha 0.3.
     */
    private fun updateExecuteButton() {
        val amount = AnimationUtils.parseDouble(amountCoinET.text.toString())
        var btnEnabled = false
        if (amount > 0) {
            btnEnabled = !destinationAddressET.text?.trim().isNullOrEmpty()
        }
        // More than the portfolio holds (maxAmount) shows the insufficient-funds error.
        if (amount > maxAmount) {
            findViewById<TextInputLayout>(R.id.input_amount_layout).error =
                getString(R.string.label_insufficient_funds)

            executeTransactionAction.isClickable = false
            executeTransactionAction.alpha = 0.3f
        } else {
            findViewById<TextInputLayout>(R.id.input_amount_layout).error = null
            executeTransactionAction.isClickable = true
            executeTransactionAction.alpha = 1.0f
        }
        executeTransactionAction.isEnabled = btnEnabled
        // This overrides the alpha set in either branch above, so a disabled button is dimmed even
        // when the amount is within funds.
        executeTransactionAction.alpha =
            if (executeTransactionAction.isEnabled && executeTransactionAction.isClickable) 1.0f
            else 0.3f
    }

    /** The user's currency, in which the total is shown. */
    private val currency: Constants.Currency
        get() = Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol())

    private val amountCoinStr: String
        get() = amountCoinET.text.toString()

    /**
     * The four setters run before sendTransaction so that the view model holds the current screen
     * values when asked to send.
     */
    private fun sendTransaction() {
        sendTransactionVM.onAddressChanged(destinationAddressET.text.toString())
        sendTransactionVM.onAmountChanged(AnimationUtils.parseDouble(amountCoinStr))
        sendTransactionVM.onAddressSourceChanged(addressSource)
        sendTransactionVM.onAmountSourceChanged(amountSource)
        sendTransactionVM.sendTransaction()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_GET_ADDRESS -> {
                val address = data.getStringExtra(EXTRA_KEY_QR)
                setAddress(address)
            }
            REQUEST_CODE_ARKANE -> {
                val activationData = data.extras
                if (activationData != null) {
                    arkaneVM.handleActivationResult(activationData)
                }
            }
            REQUEST_CODE_ARKANE_VERIFY -> {
                // A missing PIN becomes an empty string and is still passed on.
                val pin = data.getStringExtra(EXTRA_PIN) ?: ""
                transferCoin(pin)
            }
            REQUEST_CODE_PORTFOLIO -> {
                val name = data.getStringExtra(EXTRA_NAME)
                val address = data.getStringExtra(EXTRA_ADDRESS)
                if (address != null) {
                    // This setText fires addressWatcher, which resets the label and hint. That is
                    // why the portfolio label and name are applied after it and not before.
                    destinationAddressET.setText(address)
                    destinationAddressET.setSelection(address.length)
                    selectPortfolioAction.text = getString(R.string.label_change_portfolio)
                    findViewById<TextInputLayout>(R.id.input_wallet_layout).hint = name
                    addressSource = "change_portfolio"
                }
            }
        }
    }

    /**
     * Reads the amount and address from the fields at the moment the PIN result arrives, not when
     * the send button was pressed. It shows progress and logs the click before the call. Both
     * callbacks close the screen and show a toast, for success or failure.
     */
    private fun transferCoin(pin: String) {
        val amount = AnimationUtils.parseDouble(amountCoinStr)
        val address = destinationAddressET.text.toString()
        showProgress()
        AnalyticsTracker.logSendButtonClick()

        // The coin's identifier, not its display symbol, is what goes to TradingManager as the
        // coin argument.
        val coinSymbol = coin.identifier

        TradingManager.getInstance().transferCoin(
            coinSymbol, amount, portfolioId, address, pin,
            onSuccess = { result ->
                dismissProgress()
                finish()
                showToast(R.string.title_success)
            },
            onFailed = { errorMessage ->
                finish()
                showToast(getString(R.string.msg_something_went_wrong))
                dismissProgress()
            }
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * These codes tell onActivityResult which launched screen a result came from.
         */
        private const val REQUEST_CODE_ARKANE = 100
        private const val REQUEST_CODE_GET_ADDRESS = 200
        private const val REQUEST_CODE_PORTFOLIO = 300
        private const val REQUEST_CODE_ARKANE_VERIFY = 400

        /**
         * These are keys for extras exchanged with the launching activity and the activities
         * started from here.
         */
        private const val EXTRA_PORTFOLIO_ID = "EXTRA_PORTFOLIO_ID"
        private const val EXTRA_COIN = "EXTRA_COIN"
        private const val EXTRA_KEY_QR = "EXTRA_KEY_QR"
        private const val EXTRA_PIN = "EXTRA_PIN"
        private const val EXTRA_NAME = "EXTRA_NAME"
        private const val EXTRA_ADDRESS = "EXTRA_ADDRESS"
    }
}
