/*
 * Lists the user's portfolios that can receive a coin bought with fiat money, and sends the chosen
 * portfolio's address to an external purchase page. onCreate reads the coin, fiat option and
 * amounts from the intent extras and gives the adapter two lambdas, one for selecting a portfolio
 * and one for when authentication is needed. The auth path asks for a PIN through a result
 * activity, and onActivityResult passes that PIN to createWallet, which posts it with the coin id.
 * Selecting a portfolio logs an event, opens the provider page, sets RESULT_OK and finishes.
 */
package com.fenmetix.crypto.trading.fiat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.Constants.Currency
import com.fenmetix.crypto.base.BaseActivity
import app.common.core.util.EventLogger
import app.common.core.util.KeyboardUtils
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.FiatCryptoOption
import com.fenmetix.crypto.models_kt.TradePortfolio
import app.common.core.network.ApiClient
import com.fenmetix.crypto.portfolio.R
import app.shared.core.review.ReviewManager
import app.session.UserSession
import com.fenmetix.crypto.trading.TradingManager as AnalyticsTracker
import com.fenmetix.crypto.trade.DepositResponseCallback
import com.fenmetix.crypto.trade.PinResponseCallback
import com.fenmetix.crypto.trading.adapter.FiatPortfoliosAdapter as PortfolioAdapter
import com.fenmetix.crypto.trade.handlers.DepositFailureHandler
import com.fenmetix.crypto.trade.handlers.DepositSuccessHandler
import com.fenmetix.crypto.trade.handlers.PinFailureHandler
import com.fenmetix.crypto.trade.handlers.PinSuccessHandler
import com.fenmetix.crypto.trade.handlers.ReviewCallback
import com.fenmetix.crypto.trading.CreatePinActivity
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager
import com.fenmetix.crypto.widgets.AppActionBar
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class SupportedPortfoliosForFiatActivity : BaseActivity() {
    /**
     * Set only in onCreate; the lambdas and both requests read it, so they must not run before
     * onCreate has assigned it.
     */
    private lateinit var coin: Coin

    private lateinit var fiatCryptoOption: FiatCryptoOption

    lateinit var adapter: PortfolioAdapter

    /**
     * A logged-in user is sent to CreatePinActivity, and its result returns under
     * EXCHANGE_PIN_REQUEST_CODE. Anyone else goes to login, and no result is awaited.
     */
    private val onAuthRequested =
        {
            if (UserSession.isLoggedIn()) {
                startActivityForResult(
                    Intent(
                        this,
                        CreatePinActivity::class.java
                    ).apply { putExtra("EXTRA_PIN", true) },
                    EXCHANGE_PIN_REQUEST_CODE
                )
            } else {
                startActivity(LoginActivity.createIntent(this))
            }
        }

    /**
     * The event and page choice depend on fiatCryptoOption.type. An unmatched type opens nothing,
     * but the activity still sets RESULT_OK and finishes.
     */
    private val onPortfolioSelected =
        { portfolio: TradePortfolio ->
            EventLogger.logEvent(
                "trade_to_selected",
                false,
                EventLogger.Param("coin", coin.identifier),
                EventLogger.Param("choice", portfolio.type)
            )
            when (fiatCryptoOption.type) {
                "mercuryo" ->
                {
                    AnalyticsTracker.getInstance()
                    // Removing the dashes leaves 32 hex characters. The same id goes into the URL
                    // and the tracked data, which ties the purchase to the tracking record.
                    val transactionId = UUID.randomUUID().toString().replace("-", "")
                    var url = "https://exchange.mercuryo.io?widget_id=YOUR_MERCURYO_WIDGET_ID" +
                        "&address=${portfolio.address}" +
                        "&fiat_currency_default=${fiatCryptoOption.currency}" +
                        "&type=buy" +
                        "&currency=${coin.symbol}" + "&merchant_transaction_id=$transactionId"
                    // Exactly one amount parameter is added. For example, useMaxAmount false with
                    // amount 0.5 appends "&amount=0.5", and useMaxAmount true appends fiatAmount
                    // instead.
                    url = if (useMaxAmount) "$url&fiat_amount=$fiatAmount" else "$url&amount=$amount"

                    KeyboardUtils.openUrl(this, url)
                    val transactionData = JSONObject()
                    try {
                        transactionData.put("id", transactionId)
                    } catch (e: JSONException) {
                    }
                    AnalyticsTracker.getInstance().trackFiatCryptoTransfer(
                        coin.identifier,
                        "mercuryo",
                        transactionData
                    )
                }

                "wyre" ->
                {
                    AnalyticsTracker.getInstance()
                    // This branch always sends fiatAmount as the source amount, whatever
                    // useMaxAmount and amount hold.
                    val url = "https://pay.sendwyre.com/purchase?dest=${portfolio.address}" +
                        "&sourceAmount=$fiatAmount" +
                        "&destCurrency=${coin.symbol}" +
                        "&redirectUrl=com.example.portfolio://wyre-pay&accountId=YOUR_WYRE_ACCOUNT_ID&paymentMethod=debit-card"

                    KeyboardUtils.openUrl(this, url)
                }
            }

            setResult(Activity.RESULT_OK)
            finish()
        }

    /**
     * These defaults match the fallbacks used when the intent lacks the extras, so a missing fiat
     * amount is sent as 0.0.
     */
    private var fiatAmount = 0.0
    private var amount = 0.0
    private var useMaxAmount = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trading_exchanges)

        // If either parcelable is missing, onCreate returns after setting the layout. The screen
        // then has no adapter, and the remaining fields keep their defaults.
        coin = intent.getParcelableExtra("EXTRA_COIN") ?: return
        fiatCryptoOption = intent.getParcelableExtra("EXTRA_FIAT_CRYPTO_OPTION") ?: return
        fiatAmount = intent.getDoubleExtra("EXTRA_FIAT_AMOUNT", 0.0)
        amount = intent.getDoubleExtra("EXTRA_AMOUNT", 0.0)
        useMaxAmount = intent.getBooleanExtra("EXTRA_USE_MAX_AMOUNT", true)
        findViewById<AppActionBar>(R.id.action_bar).setTitle(getString(R.string.label_send_to, coin.symbol))
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = WrapContentLinearLayoutManager(this)

        val userCurrency = Currency.fromSymbol(getUserSettings().getCurrencySymbol())
        // If the user's display currency has the same symbol as the coin, values are shown in USD
        // instead, so a coin is never priced in itself.
        val currency = if (userCurrency.symbol == coin.symbol) Currency.USD else userCurrency

        adapter = PortfolioAdapter(
            currency,
            getUserSettings(),
            coin,
            fiatCryptoOption,
            onAuthRequested,
            onPortfolioSelected
        )
        recycler.adapter = adapter

        ReviewManager.shared.showRating(this, ReviewCallback(this))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so backing out of PIN entry creates nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                EXCHANGE_PIN_REQUEST_CODE ->
                {
                    // A missing PIN extra becomes an empty string, and that string is still sent.
                    val pin = data?.getStringExtra("EXTRA_PIN").orEmpty()
                    createWallet(pin = pin)
                }
            }
        }
    }

    /**
     * Shows progress, then posts the PIN and coin id. The PIN handlers receive this activity to
     * report the outcome.
     */
    private fun createWallet(pin: String) {
        showProgress()
        AnalyticsTracker.getInstance()
        val callback = PinResponseCallback(PinSuccessHandler(this), PinFailureHandler(this))
        val body = JSONObject()
        try {
            body.put("pin", pin)
            body.put("coinId", coin.identifier)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The second argument is 1 here and 2 in loadDepositPortfolios, which sends a null body.
        ApiClient.requestWithHeaders(
            "https://api.portfolio-tracker.example/v2/cs_wallet",
            1,
            ApiClient.getHeaders(),
            body.toString(),
            callback
        )
    }

    /**
     * Requests the deposit portfolios for the current coin and option type, passed as query
     * parameters. DepositSuccessHandler and DepositFailureHandler receive this activity to handle
     * the response.
     */
    fun loadDepositPortfolios() {
        showProgress()
        AnalyticsTracker.getInstance()
        ApiClient.requestWithHeaders(
            "https://api.portfolio-tracker.example/v2/fiat_crypto/deposit/portfolios?coinId=${coin.identifier}&type=${fiatCryptoOption.type}",
            2,
            ApiClient.getHeaders(),
            null,
            DepositResponseCallback(DepositFailureHandler(this), DepositSuccessHandler(this))
        )
    }

    companion object {

        /**
         * The request code that onActivityResult matches to recognise a returning PIN entry.
         */
        private const val EXCHANGE_PIN_REQUEST_CODE = 101
    }
}
