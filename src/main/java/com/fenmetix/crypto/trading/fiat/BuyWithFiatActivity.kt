/*
 * Lists the ways to buy a coin with fiat money and sends the user to the chosen one. onCreate
 * reads the coin from the intent, binds FiatCryptoOptionAdapter and starts an options request
 * whose success and failure callbacks both receive this activity. A tap on a row reaches
 * optionListener, which logs the choice and then opens the amount screen, the ATM finder or an
 * external page, depending on the option type. onNewIntent handles a URI sent back to the running
 * activity: it either shows an error or reports the URI's query parameters to the tracker.
 */
package com.fenmetix.crypto.trading.fiat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseActivity
import app.common.core.network.ApiClient
import com.fenmetix.crypto.trading.TradingManager as AnalyticsTracker
import app.common.core.trading.ApiCallback
import app.common.core.trading.fiat.OptionClickListener
import app.common.core.trading.fiat.OptionsFailureCallback
import app.common.core.trading.fiat.OptionsSuccessCallback
import app.common.core.util.EventLogger
import app.common.core.util.KeyboardUtils
import app.common.core.util.image.ImageUtils
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.FiatCryptoOption
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.trading.fiat.atm.FindNearestAtmActivity
import org.json.JSONException
import org.json.JSONObject

class BuyWithFiatActivity : BaseActivity() {

    /**
     * Assigned only when the launching intent carries a coin. optionListener and onNewIntent both
     * read it, so they depend on onCreate having got past its early return.
     */
    private lateinit var coin: Coin
    lateinit var adapter: FiatCryptoOptionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_buy_with_fiat)

        // Without a coin extra, the screen keeps only the bare layout: no adapter is bound and no
        // request is made.
        val coin = intent.getParcelableExtra<Coin>("EXTRA_COIN") ?: return
        this.coin = coin
        // optionListener is a property initializer, so it already exists here even though it is
        // declared below onCreate.
        this.adapter = FiatCryptoOptionAdapter(optionListener)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.adapter = adapter

        // Loading is shown first, so it is already visible when loadOptions sends the request.
        showLoading()
        loadOptions()
    }

    private fun loadOptions() {
        AnalyticsTracker.getInstance()
        val coinId = coin.identifier
        val url = "https://api.tracker-service.example/v2/fiat_crypto/options?coinId=$coinId"
        val successCallback = OptionsSuccessCallback(this)
        val failedCallback = OptionsFailureCallback(this)
        // Both outcome callbacks hold this activity. They are bundled into one ApiCallback and
        // handed to the client along with the shared headers.
        val options = ApiCallback(successCallback, failedCallback)
        ApiClient.requestWithHeaders(url, 2, ApiClient.getHeaders(), null, options)
    }

    private val optionListener = object : OnOptionSelectedListener {
        // The pick is logged with the coin id and option type before routing, so every tap is
        // recorded, even one whose type matches no branch below.
        override fun onOptionSelected(item: FiatCryptoOption) {
            EventLogger.logEvent(
                "trade_buy_with_fiat_selected",
                false,
                EventLogger.Param("coin", coin.identifier),
                EventLogger.Param("choice", item.type)
            )
            when (item.type) {
                "mercuryo", "wyre" -> {
                    val activity = this@BuyWithFiatActivity
                    val coin: Coin = coin
                    val option = item
                    val intent = Intent(activity, InputBuyAmountActivity::class.java)
                    intent.putExtra("EXTRA_COIN", coin)
                    intent.putExtra("EXTRA_FIAT_CRYPTO_OPTION", option)
                    activity.startActivity(intent)
                }
                "atm" -> {
                    val activity = this@BuyWithFiatActivity
                    val coin: Coin = coin
                    val intent = Intent(activity, FindNearestAtmActivity::class.java)
                    intent.putExtra("EXTRA_COIN", coin)
                    activity.startActivity(intent)
                }
                "binance" -> {
                    AnalyticsTracker.getInstance()
                    val activity = this@BuyWithFiatActivity
                    KeyboardUtils.openUrl(
                        activity,
                        "https://www.binance.com/en/buy-sell-crypto?crypto=" + coin.symbol + "&ref=REFERRAL_ID"
                    )
                }
            }
        }
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val tracker = AnalyticsTracker.getInstance()
        // The coin id is read before any early return, so the coin must already be set even when
        // the URI is ignored.
        val coinId = coin.identifier
        val onWyreFailed: (String?) -> Unit = { failedReason ->
            KeyboardUtils.showError(this, failedReason)
        }
        val data = intent?.data ?: return
        data.query ?: return
        // A FAILED status shows the failedReason parameter, which is null when absent, and nothing
        // is reported.
        if (data.getQueryParameter("orderStatus") == "FAILED") {
            onWyreFailed(data.getQueryParameter("failedReason"))
            return
        }
        val params = JSONObject()
        val queryParameterNames = data.queryParameterNames
        // Every query parameter is copied as a string; for example, orderStatus=COMPLETE&amount=5
        // becomes {"orderStatus":"COMPLETE","amount":"5"}. A key that JSONObject rejects is
        // skipped, and the remaining parameters are still copied.
        queryParameterNames?.forEach { queryParameter ->
            try {
                params.put(queryParameter, data.getQueryParameter(queryParameter))
            } catch (ignored: JSONException) {
            }
        }
        // The collected parameters are reported under the coin id with a fixed provider label.
        tracker.trackFiatCryptoTransfer(coinId, "wyre", params)
    }

    class FiatCryptoOptionAdapter(private val listener: OnOptionSelectedListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * This list is the adapter's only data source. Whoever fills it must also call a notify
         * method, because nothing here observes changes.
         */
        val items = ArrayList<FiatCryptoOption>()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fiat_crypto_option, parent, false)
            return OptionViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates OptionViewHolder.
            val viewHolder = holder as OptionViewHolder
            val option = items[position]
            ImageUtils.loadImage(option.icon, viewHolder.iconImage)
            ImageUtils.loadImage(option.viaIcon, viewHolder.viaIconImage)
            viewHolder.nameLabel.text = option.name
            viewHolder.descriptionLabel.text = option.description
            // GONE rather than INVISIBLE, so rows without the best-offer flag reserve no space for
            // the label.
            viewHolder.bestOfferLabel.visibility = if (option.bestOffer) View.VISIBLE else View.GONE
            // The listener is replaced on every bind, so a recycled row reports the option it now
            // shows, not an earlier one.
            viewHolder.itemView.setOnClickListener(OptionClickListener(listener, option))
        }
    }

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val iconImage = itemView.findViewById<ImageView>(R.id.image_icon)
        val viaIconImage = itemView.findViewById<ImageView>(R.id.image_via_icon)

        val nameLabel = itemView.findViewById<TextView>(R.id.label_name)
        val descriptionLabel = itemView.findViewById<TextView>(R.id.label_description)
        val bestOfferLabel = itemView.findViewById<TextView>(R.id.label_best_offer)
    }

    interface OnOptionSelectedListener {

        fun onOptionSelected(item: FiatCryptoOption)
    }

    companion object {

        /**
         * Uses the same EXTRA_COIN key that onCreate reads.
         */
        fun createIntent(context: Context, coin: Coin): Intent =
            Intent(context, BuyWithFiatActivity::class.java).putExtra("EXTRA_COIN", coin)
    }
}

