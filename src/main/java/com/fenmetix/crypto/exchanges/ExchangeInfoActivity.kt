package com.fenmetix.crypto.exchanges

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.Utils
import org.json.JSONException
import org.json.JSONObject

/**
 * One exchange of the exchanges directory (written from its callers: the coin's markets tab and the
 * market report open it with [createIntent] and the exchange's id, the exchanges tab with the exchange): its name, then its markets
 * (exchanges.MarketsFragment) once the exchange arrives from v2/exchanges/{id}/tickers.
 */
class ExchangeInfoActivity : BaseActivity() {

    var exchange: Exchange? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_info)
        findViewById<android.view.View>(R.id.action_back).setOnClickListener { finish() }
        // the exchanges list hands over the whole exchange ("BUNDLE_EXCHANGE"), the other screens its id
        @Suppress("DEPRECATION")
        val id = intent.getStringExtra(EXTRA_EXCHANGE_ID) ?: intent.getParcelableExtra<Exchange>("BUNDLE_EXCHANGE")?.id ?: return finish()
        RequestManager.getInstance().getExchangeWithTickers(id, object : RequestManager.OnStringResponse() {
            override fun onResponse(response: String) {
                if (isFinishing || isDestroyed) return
                val json = try { JSONObject(response).getJSONObject("exchange") } catch (e: JSONException) { null }
                val loaded = json?.let { Exchange.fromJson(it) } ?: return onError(null)
                exchange = loaded
                findViewById<TextView>(R.id.label_title).text = loaded.name
                val markets = MarketsFragment.newInstance(loaded)
                supportFragmentManager.beginTransaction().replace(R.id.container_exchange_markets, markets).commitNow()
                // the markets page loads when it is shown to the user, as a pager page does
                @Suppress("DEPRECATION")
                markets.userVisibleHint = true
            }

            override fun onError(message: String?) {
                if (isFinishing || isDestroyed) return
                Utils.showServerError(this@ExchangeInfoActivity, message)
            }
        })
    }

    companion object {
        const val EXTRA_EXCHANGE_ID = "EXTRA_EXCHANGE_ID"

        @JvmStatic
        fun createIntent(context: Context, exchangeId: String?): Intent =
            Intent(context, ExchangeInfoActivity::class.java).putExtra(EXTRA_EXCHANGE_ID, exchangeId)
    }
}
