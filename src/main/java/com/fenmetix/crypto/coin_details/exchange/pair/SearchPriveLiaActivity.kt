package com.fenmetix.crypto.coin_details.exchange.pair

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.R
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import java.net.URLEncoder

/**
 * TEMP coin_details_charts: the exchange-pair picker (coin_details.exchange.pair.SearchPriveLiaActivity
 * is missing from the first commit; coin_details.exchange.PriveLiaActivity, the other picker, stays pending): the
 * coin's markets (v2/markets?coinId=), after the average when EXTRA_KEY_SHOW_AVERAGE is set; a tapped one returned
 * as a PriveLia under EXTRA_KEY_EXCHANGE.
 */
class SearchPriveLiaActivity : AppCompatActivity() {

    private val pairs = ArrayList<PriveLia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ArrayList())
        list.adapter = adapter
        val coin = IntentCompat.getParcelableExtra(intent, EXTRA_COIN, Coin::class.java) ?: return finish()
        // The average of all markets, first, when the caller offers it (the coin info tab does).
        if (intent.getBooleanExtra(EXTRA_SHOW_AVERAGE, false)) {
            pairs.add(PriveLia.createAverage(getString(R.string.average_exchange), coin, UserSettings.get()!!))
            adapter.add(pairs[0].displayName)
        }
        ApiClient.instance.get(ApiClient.BASE_URL + "v2/markets?coinId=" + URLEncoder.encode(coin.identifier, "UTF-8"),
            object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val markets = JSONObject(response).optJSONArray("markets") ?: return
                    for (i in 0 until markets.length()) {
                        val m = markets.getJSONObject(i)
                        val quote = m.optString("pair").substringAfter('/')
                        pairs.add(PriveLia().apply {
                            identifier = coin.symbol
                            this.coin = coin.symbol
                            exchange = m.optString("exchange")
                            exchangeName = exchange
                            toCurrency = quote
                            displayName = "$exchange/$quote"
                            price = m.optDouble("price")
                        })
                        adapter.add("${m.optString("exchange")}  ${m.optString("pair")}")
                    }
                }

                override fun onError(error: String?) {}
            })
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_EXCHANGE, pairs[position]))
            finish()
        }
    }

    companion object {
        private const val EXTRA_COIN = "EXTRA_KEY_COIN"
        private const val EXTRA_EXCHANGE = "EXTRA_KEY_EXCHANGE"
        private const val EXTRA_SHOW_AVERAGE = "EXTRA_KEY_SHOW_AVERAGE"

        fun createIntent(context: Context, coin: Coin?, showAverage: Boolean, selected: PriveLia?): Intent =
            Intent(context, SearchPriveLiaActivity::class.java).putExtra(EXTRA_COIN, coin)
                .putExtra(EXTRA_SHOW_AVERAGE, showAverage).putExtra(EXTRA_EXCHANGE, selected)

        /** Without a pair selected yet (the alert forms). */
        fun createIntent(context: Context, coin: Coin?, showAverage: Boolean): Intent =
            createIntent(context, coin, showAverage, null)

        /** The pair picked, null when the result holds none. */
        fun getPriveLiaFromIntent(data: Intent?): PriveLia? = data?.getSerializableExtra(EXTRA_EXCHANGE) as? PriveLia
    }
}
