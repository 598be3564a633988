/*
 * Collects the amount for a fiat purchase of one coin through a chosen option, keeping the fiat
 * field, the crypto field, the currency and the limits consistent. onCreate takes the coin and
 * FiatCryptoOption from the intent and fills the header and icons. It then attaches a watcher to
 * each amount field, pairing it with the opposite field, and adds click listeners for continue,
 * rates and the fiat currency. Those helpers all receive this activity, which also exposes
 * loadRates, the two amount getters and validateAmount. onActivityResult closes the screen for
 * request 101; for request 102 it applies a picked currency and recomputes the crypto amount.
 */
package com.fenmetix.crypto.trading.fiat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.common.core.Currency
import com.fenmetix.crypto.base.BaseActivity
import app.common.core.network.ApiClient
import app.common.core.trading.fiat.ContinueClickListener
import app.common.core.trading.fiat.CryptoAmountWatcher
import app.common.core.trading.fiat.FiatAmountWatcher
import app.common.core.trading.fiat.RatesCallback
import com.fenmetix.crypto.util.AnimationUtils
import app.common.core.util.EventLogger
import app.common.core.util.image.ImageLoadCallback
import com.fenmetix.crypto.util.picasso.CircleTransformation as ImageTransformation
import app.common.core.util.image.ImageUtils
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.FiatCryptoOption
import com.fenmetix.crypto.models_kt.Rate
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.widgets.AppActionBar
import unnamed.InputClickListener

class InputBuyAmountActivity : BaseActivity() {

    private lateinit var coin: Coin
    /**
     * Public and mutable: onActivityResult overwrites its rate, currency and limits, so later
     * conversions and validation use the currency picked last.
     */
    lateinit var fiatCryptoOption: FiatCryptoOption
    private var isInitial = true
    private val currencyOptions = Currency.values().toList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_buy_amount)

        // Setup needs both extras. If either is missing, the layout gets no data and no listeners.
        intent.getParcelableExtra<Coin?>("EXTRA_COIN")?.let { coin ->
            this.coin = coin

        intent.getParcelableExtra<FiatCryptoOption?>("EXTRA_FIAT_CRYPTO_OPTION")
            ?.let { fiatCryptoOption ->
                this.fiatCryptoOption = fiatCryptoOption
                val coinImage = findViewById<ImageView>(R.id.image_amount)
                val coinImageUrl = coin.iconUrl

                val ratesButton = findViewById<ImageView>(R.id.image_more)
                val fiatImage = findViewById<ImageView>(R.id.image_fiat)
                val fiatLabel = findViewById<TextView>(R.id.label_fiat)

                val title = findViewById<AppActionBar>(R.id.action_bar)
                title.setTitle("${resources.getString(R.string.label_buy)} ${coin.name}")

                val fiatAmountLabel = findViewById<EditText>(R.id.input_fiat_amount)
                val cryptoAmountLabel = findViewById<EditText>(R.id.input_amount)
                val cryptoLabel = findViewById<TextView>(R.id.label_amount)
                val continueBtn = findViewById<Button>(R.id.action_continue)

                ImageUtils.loadTransformedImage(coinImageUrl, ImageTransformation(), coinImage)

                // This only dims the button; its click listener is still attached below.
                // validateAmount restores full alpha once an amount passes.
                if (cryptoAmountLabel.text.toString() == "") {
                    continueBtn.alpha = 0.35f
                }

                // Each watcher gets its own field and the opposite one, so an edit in either field
                // can reach the other.
                fiatAmountLabel.addTextChangedListener(
                    FiatAmountWatcher(
                        fiatAmountLabel,
                        this,
                        cryptoAmountLabel
                    )
                )
                cryptoAmountLabel.addTextChangedListener(
                    CryptoAmountWatcher(
                        cryptoAmountLabel,
                        this,
                        fiatAmountLabel
                    )
                )
                continueBtn.setOnClickListener(ContinueClickListener(this, fiatAmountLabel))
                ratesButton.setOnClickListener(InputClickListener(0, this))
                fiatImage.setOnClickListener(InputClickListener(1, this))
                fiatLabel.setOnClickListener(InputClickListener(2, this))

                // The flag is chosen by matching currency codes against the option's currency.
                // With no match, the fiat image and label keep their layout defaults.
                for (currency in currencyOptions) {
                    if (currency.code == this.fiatCryptoOption.currency) {
                        val flagResId = currency.flagResId
                        val transformation = ImageTransformation()
                        val picasso = Picasso.get()
                        // A matching currency without a flag resource stops onCreate with an
                        // exception instead of leaving the image empty.
                        if (flagResId == 0) {
                            throw IllegalArgumentException("Resource ID must not be zero.")
                        }
                        val request = picasso.load(flagResId)
                        // Picasso's network disk cache is neither read nor written for this flag.
                        request.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        request.transform(transformation)
                        request.into(fiatImage, ImageLoadCallback(flagResId, transformation, fiatImage))
                        fiatLabel.text = currency.code
                    }
                    // Set on every pass, so the symbol label is filled whenever the currency list
                    // is non-empty, whether or not a code matched.
                    cryptoLabel.text = coin.symbol
                }
            }
        }
    }

    /**
     * Shows the progress bar and requests rates for the current option. RatesCallback receives
     * this activity to handle the reply.
     */
    fun loadRates() {
        val progress = findViewById<ProgressBar>(R.id.progress)
        progress.visibility = View.VISIBLE

        val coinId: String? = coin.identifier
        val type = fiatCryptoOption.type
        val callback = RatesCallback(this)

        var url = "https://api.tracker-service.example/v2/fiat_crypto/rates"
        // coinId and type are added together, and only when the coin has an identifier; for
        // example, coinId btc with type card gives ?coinId=btc&type=card. Otherwise the rates
        // address is requested without filters.
        if (coinId != null) {
            url += "?coinId=$coinId"
            url += "&type=$type"
        }

        ApiClient.request(url, 2, callback)
    }

    /**
     * The field is looked up on every call, so the value reflects the text as it is now.
     */
    fun getFiatAmount(): Double {
        val fiatAmountLabel = findViewById<EditText>(R.id.input_fiat_amount)
        return AnimationUtils.parseDouble(fiatAmountLabel.text.toString())
    }

    fun getCryptoAmount(): Double {
        val cryptoAmountLabel = findViewById<EditText>(R.id.input_amount)
        return AnimationUtils.parseDouble(cryptoAmountLabel.text.toString())
    }

    /**
     * Checks a fiat price against the option's limits, maximum first, skipping any null bound.
     * With min 50 and max 1000, a price of 1200 shows the max message with 1000.0 and the currency
     * code, 20 shows the min message, and 50 or 1000 pass because both bounds are inclusive.
     */
    fun validateAmount(price: Double): Boolean {
        val min: Double? = fiatCryptoOption.minAmount
        val max: Double? = fiatCryptoOption.maxAmount
        if (max != null && price > max) {
            val errorLabel = findViewById<TextView>(R.id.label_error)
            errorLabel.text = getString(R.string.label_max_amount, max.toString() + " " + fiatCryptoOption.currency)

            val continueBtn = findViewById<Button>(R.id.action_continue)
            continueBtn.alpha = 0.35f
            return false
        }

        if (min != null && price < min) {
            val continueBtn = findViewById<Button>(R.id.action_continue)
            continueBtn.alpha = 0.35f

            val errorLabel = findViewById<TextView>(R.id.label_error)
            errorLabel.text = getString(R.string.label_min_amount, min.toString() + " " + fiatCryptoOption.currency)
            return false
        }

        // Passing clears any earlier message and restores full alpha, undoing the dimming from
        // onCreate or a failed check.
        val errorLabel = findViewById<TextView>(R.id.label_error)
        errorLabel.text = null
        val continueBtn = findViewById<Button>(R.id.action_continue);
        continueBtn.alpha = 1.0f

        return true
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 with RESULT_OK closes the screen. The event is logged after finish() because
        // finish only schedules teardown, so the amount field can still be read.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            finish()
            EventLogger.logEvent(
                "trade_fiat_dismissed",
                false,
                EventLogger.Param("coin", coin.identifier),
                EventLogger.Param("choice", fiatCryptoOption.type),
                EventLogger.Param("amount", getCryptoAmount().toString())
            )
        }

        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Request 102 returns the picked currency as a Rate under KEY_GET_CURRENCY. When
            // present, it replaces the option's rate, currency and limits, and updates the fiat
            // icon and label.
            val currency = data!!.getParcelableExtra<Rate>("KEY_GET_CURRENCY")
            if (currency != null) {
                fiatCryptoOption.rate = currency.rate
                val name = currency.name!!
                fiatCryptoOption.currency = name
                fiatCryptoOption.minAmount = currency.minAmount
                fiatCryptoOption.maxAmount = currency.maxAmount

                val fiatImage = findViewById<ImageView>(R.id.image_fiat)
                ImageUtils.loadTransformedImage(currency.imageUrl, ImageTransformation(), fiatImage)
                val fiatLabel = findViewById<TextView>(R.id.label_fiat)
                fiatLabel.text = currency.name
            }

            var fiatAmountLabel = findViewById<EditText>(R.id.input_fiat_amount)
            // The crypto amount is recomputed from the typed fiat amount and the current rate,
            // whether or not a Rate came back; for example, 100 at a rate of 25000 gives 0.004. A
            // zero rate yields 0 instead of dividing.
            if (!TextUtils.isEmpty(fiatAmountLabel.text)) {
                fiatAmountLabel = findViewById(R.id.input_fiat_amount)

                val fiatAmount: Double =
                    AnimationUtils.parseDouble(fiatAmountLabel.text.toString())
                val amount: Double =
                    if (fiatCryptoOption.rate != 0.0) fiatAmount / fiatCryptoOption.rate else 0.0

                val cryptoAmountLabel = findViewById<EditText>(R.id.input_amount)
                // setText fires the CryptoAmountWatcher attached in onCreate, just as typing
                // would.
                cryptoAmountLabel.setText(AnimationUtils.formatNumber(amount))

                // Revalidates with the fiat amount, since the limits just copied from the Rate are
                // compared against fiat.
                validateAmount(fiatAmount)
            } else {
                // With no fiat amount there is nothing to convert, so the crypto field and any
                // limit message are cleared.
                val cryptoAmountLabel = findViewById<EditText>(R.id.input_amount)
                cryptoAmountLabel.setText(null)

                val errorLabel = findViewById<TextView>(R.id.label_error)
                errorLabel.text = null
            }

        }
    }

}
