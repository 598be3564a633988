package coininfo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models_kt.ExchangePrice
import org.json.JSONArray

// What the coin info tab does with each value its view model, the screen and the session publish.

/** A fetched line chart is drawn (it is fresh, so the cache check passes). */
class LineChartObserver(private val f: CoinInfoFragment) : (GraphRMModel) -> Unit {
    override fun invoke(model: GraphRMModel) {
        f.chartProgressBar.visibility = View.GONE
        f.swipeRefreshLayout.setRefreshing(false)
        f.loadCachedLineChart(model)
    }
}

/** A fetched candle chart is drawn. */
class CandleChartObserver(private val f: CoinInfoFragment) : (GraphRMModel) -> Unit {
    override fun invoke(model: GraphRMModel) {
        f.chartProgressBar.visibility = View.GONE
        f.swipeRefreshLayout.setRefreshing(false)
        f.loadCachedCandleChart(model)
    }
}

/** The chosen pair's price arrived: the header shows it and the chart is loaded; the stored pair stays. */
class ExchangePriceObserver(private val f: CoinInfoFragment) : (ExchangePrice?) -> Unit {
    override fun invoke(price: ExchangePrice?) {
        f.exchangePrice = price
        f.updateChartPrices()
        f.refreshChart(keepPair = true)
    }
}

/** The chart's progress bar follows the loading flag; the pull-to-refresh ends with it. */
class LoadingObserver(private val f: CoinInfoFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        f.chartProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
        if (!loading) f.swipeRefreshLayout.setRefreshing(false)
    }
}

/** A failed chart request ends the loading and says there is no chart data. */
class ErrorObserver(private val f: CoinInfoFragment) : (String?) -> Unit {
    override fun invoke(error: String?) {
        f.chartProgressBar.visibility = View.GONE
        f.swipeRefreshLayout.setRefreshing(false)
        f.showChartNoData(true)
    }
}

/** The coins a token is backed by, one row each; the section shows only when there are some. */
class UnderlyingCoinsObserver(private val f: CoinInfoFragment) : (List<Coin>) -> Unit {
    override fun invoke(coins: List<Coin>) {
        f.underlyingCoinsGroup.visibility = if (coins.isEmpty()) View.GONE else View.VISIBLE
        f.underlyingCoinsRecycler.layoutManager = LinearLayoutManager(f.requireContext())
        f.underlyingCoinsRecycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "${coins[position].name} (${coins[position].symbol})"
            }

            override fun getItemCount() = coins.size
        }
    }
}

/** The full coin arrived from the server: the tab shows it. */
class CoinUpdateObserver(private val f: CoinInfoFragment) : (Coin) -> Unit {
    override fun invoke(coin: Coin) = f.setCoin(coin)
}

/** The user's currency changed: figures and chart are shown in the new one. */
class CurrencyObserver(private val f: CoinInfoFragment) : (String) -> Unit {
    override fun invoke(currency: String) {
        f.bindCoinDetails()
        f.chooseDefaultChart()
    }
}

/** The coin's description (HTML) fills the "about" section. */
class DescriptionObserver(private val f: CoinInfoFragment) : (String?) -> Unit {
    override fun invoke(description: String?) {
        if (description.isNullOrEmpty()) {
            f.clearAboutCoin()
            return
        }
        f.aboutCoinLabel.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)
        f.aboutCoinLabel.isClickable = true
    }
}

/** Ad buttons under the chart: up to two, from the ads' JSON. */
class AdsObserver(private val f: CoinInfoFragment) : (JSONArray) -> Unit {
    override fun invoke(ads: JSONArray) {
        val containers = listOf(f.adsButton1, f.adsButton2)
        containers.forEach { it.removeAllViews(); it.visibility = View.GONE }
        val count = minOf(ads.length(), containers.size)
        for (i in 0 until count) f.setupAdButton(containers[i], ads.getJSONObject(i), count, i)
    }
}

/** Sponsored coins show the "sponsored" label and its info action. */
class SponsoredObserver(private val f: CoinInfoFragment) : (Boolean) -> Unit {
    override fun invoke(sponsored: Boolean) {
        val visibility = if (sponsored) View.VISIBLE else View.GONE
        f.sponsoredLabel.visibility = visibility
        f.sponsoredAction.visibility = visibility
    }
}

/** Signing in or out can change what the score shows. */
class LoginObserver(private val f: CoinInfoFragment) : (Boolean) -> Unit {
    override fun invoke(signedIn: Boolean) = f.updateScore()
}

/** A new subscription can uncover the score. */
class SubscriptionObserver(private val f: CoinInfoFragment) : (Boolean) -> Unit {
    override fun invoke(premium: Boolean) = f.updateScore()
}

/** The coin's favorite state changed: the score row is redrawn with it. */
class FavoriteObserver(private val f: CoinInfoFragment, @Suppress("unused") private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = f.updateScore()
}
