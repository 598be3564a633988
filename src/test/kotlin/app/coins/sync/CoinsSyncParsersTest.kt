/*
 * Owner subclasses PortfolioCallbackBase and records only the coin list, ignoring every other
 * callback. The coins helper runs a parser on the IO dispatcher, then idles the main looper until
 * Owner has received a list, and returns that list's identifiers. Each parser is fed a bare array,
 * a wrapped array and a body without the list. PricesResponseHandler is fed a body with average
 * prices and then a body that is not JSON. In every case the test checks what reaches the
 * callback.
 */
package app.coins.sync

import app.model.ConnectionErrorDTO
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.models_kt.GasPrices
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coin-list bodies of app/coins/sync: each parses off the main thread and hands its list to the
 * owner on the main thread through its first-commit job (ApplyItemsJob, ReloadItemsJob,
 * SaveMapsJob); a coin without an id is skipped, and a malformed body delivers what was gathered.
 */
@RunWith(RobolectricTestRunner::class)
class CoinsSyncParsersTest {

    /**
     * A null list means nothing has been delivered yet, and the helper below waits on exactly
     * that.
     */
    private class Owner : PortfolioCallbackBase(3) {
        var coins: List<Coin>? = null
        override fun onCoinsLoaded(coins: List<Coin>) { this.coins = coins }
        override fun onTotalLoaded(total: Double) = Unit
        override fun onCountLoaded(count: Int) = Unit
        override fun onCoinLoaded(coin: Coin?) = Unit
        override fun onPortfolioLoaded(id: String?, portfolio: PortfolioKt?) = Unit
        override fun onPortfoliosLoaded(portfoliosResponse: String?, portfolios: ArrayList<PortfolioKt?>?, errors: ArrayList<ConnectionErrorDTO?>?) = Unit
        override fun onPortfolioUpdated(id: String?, portfolios: List<PortfolioKt>) = Unit
        override fun onNewsLoaded(news: ArrayList<News?>) = Unit
        override fun onPortfoliosWithErrors(portfolios: ArrayList<PortfolioKt?>, portfoliosErrors: ArrayList<ConnectionErrorDTO?>) = Unit
        override fun onMapLoaded(map: HashMap<String?, Any?>) = Unit
        override fun onSourcesLoaded(sources: List<Source>) = Unit
        override fun onJsonLoaded(json: JSONObject?) = Unit
        override fun onError(error: String?) = Unit
    }

    /**
     * The launch puts parsing on an IO thread. Delivery is then awaited by idling the main looper,
     * which the owner is called on.
     */
    private fun coins(run: suspend (Owner) -> Unit): List<String> {
        val owner = Owner()
        CoroutineScope(Dispatchers.IO).launch { run(owner) }
        HomeTestSupport.idleUntil { owner.coins != null }
        return owner.coins!!.map { it.identifier }
    }

    @Test
    fun favoritesAndCoinListsReachTheirOwner() {
        // The middle row has no "i" key. Three rows go in and two identifiers, bitcoin and
        // ethereum, must come out in their original order.
        val rows = """[{"i":"bitcoin","s":"BTC","n":"Bitcoin"},{"s":"NOID","n":"No id"},{"i":"ethereum","s":"ETH","n":"Ethereum"}]"""
        assertEquals(listOf("bitcoin", "ethereum"), coins { FavoritesLoader("""{"favorites":$rows}""", it) })
        // ParseCoinListJson must accept both a bare array and one wrapped under "coins", with the
        // same result.
        assertEquals(listOf("bitcoin", "ethereum"), coins { ParseCoinListJson(rows, it) })
        assertEquals(listOf("bitcoin", "ethereum"), coins { ParseCoinListJson("""{"coins":$rows}""", it) })
        // a body without the list still answers, with nothing in it
        assertEquals(emptyList<String>(), coins { FavoritesLoader("""{"other":1}""", it) })
    }

    @Test
    fun averagePricesAreKeyedByCoin() {
        // got pairs the coin map with the exchange-price map. It is reset to null between
        // responses, so the second wait sees only the second delivery.
        var got: Pair<HashMap<String, Coin>?, HashMap<String, ExchangePrice>?>? = null
        val handler = object : PricesResponseHandler(Gson(), 0) {
            override fun onPricesLoaded(coins: HashMap<String, Coin>?, coinExchangePrices: HashMap<String, ExchangePrice>?) { got = coins to coinExchangePrices }
            override fun onGasPricesLoaded(gasPrices: GasPrices?) = Unit
            override fun onError(error: String?) = Unit
        }
        // "pu" becomes the coin's priceUsd, and each entry is keyed by its "i". For example,
        // bitcoin with "pu" 50000 maps to 50000.0.
        handler.onResponse("""{"prices":{"average":[{"i":"bitcoin","s":"BTC","n":"Bitcoin","pu":50000},{"i":"solana","s":"SOL","n":"Solana","pu":150}]}}""")
        HomeTestSupport.idleUntil { got != null }
        assertEquals(mapOf("bitcoin" to 50000.0, "solana" to 150.0), got!!.first!!.mapValues { it.value.priceUsd })
        got = null
        // A body that is not JSON still calls onPricesLoaded. Both maps must be non-null and
        // empty, so their sizes add up to 0.
        handler.onResponse("not json")
        HomeTestSupport.idleUntil { got != null }
        assertEquals(0, got!!.first!!.size + got!!.second!!.size)
    }
}
