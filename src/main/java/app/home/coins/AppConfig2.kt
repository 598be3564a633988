/*
 * Holds the in-memory coin cache, keyed by identifier, and decides how to refresh it. loadCoins
 * requests the full list when no coins exist in memory or in Realm, or when the refresh interval
 * has passed; otherwise it requests the lighter array form. Each request has its own callback
 * class that stores the response. Lookups, the symbol search and the gainers/losers filter all
 * read the same synchronized map.
 */
package app.home.coins

import android.os.Handler
import app.analytics.AppPreferences
import app.coins.dto.CurrencyModel
import app.ads2.Config
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.Coin
import home.filter.PercentChangePeriod
import androidx.lifecycle.MutableLiveData
import io.realm.Realm
import org.json.JSONObject
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.LinkedHashMap
import net.api.ApiClient
import app.format.PortfolioHelpers
import filters.isGainersPage
import com.fenmetix.crypto.models.UserSettings

object AppConfig2 {
    var bindingHolder: CoinListLoadingState? = null
    var cacheRequest: Runnable? = null
    /**
     * Synchronized and insertion-ordered; a repeated identifier replaces the coin but keeps its
     * position.
     */
    val coinsById: MutableMap<String, Coin> = Collections.synchronizedMap(LinkedHashMap())
    val coinsLiveData = MutableLiveData<Any?>()
    /**
     * A stored default tab of 2 opens on favorites; any other value opens on coins.
     */
    var homeTab: HomeTab = if (AppPreferences.getDefaultTab() == 2) HomeTab.FAVORITES else HomeTab.COINS
    var lastUpdateMillis: Long = 0
    var limitRequests = false
    var mainHandler: Handler? = null
    var searchQuery: String = ""
    /** Read by app.coins.CoinListAdapter (its coins page shows every row while set); no file sets it. */
    var portfolioRefresh = false

    /**
     * Uses postValue, so it can be called from any thread; the empty state is only ever hidden
     * here, while loading and coinsLoaded are updated regardless.
     */
    fun updateLoadingState() {
        try {
            val holder = bindingHolder
            if (holder != null) {
                val hasCoins = !coinsById.isEmpty()
                val viewModel = holder
                if (hasCoins) {
                    viewModel.emptyStateVisible.postValue(false)
                }
                viewModel.loading.postValue(false)
                viewModel.coinsLoaded.postValue(Unit)
            }
        } catch (ignored: ConcurrentModificationException) {
        }
    }

    /**
     * Coins that Coin.fromJson returns null for are skipped; any error ends the loop and is only
     * printed, so coins parsed before it stay cached. A null realm caches in memory only.
     */
    fun cacheCoinsFromJson(response: String, realm: Realm?) {
        try {
            val array = JSONObject(response).getJSONArray("coins")
            for (i in 0 until array.length()) {
                val coin = Coin.fromJson(array.getJSONObject(i))
                if (coin != null) {
                    coinsById[coin.identifier] = coin
                    if (realm != null) {
                        val managed = realm.copyToRealmOrUpdate(coin)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCoinById(identifier: String?): Coin? {
        return if (coinsById.isEmpty() || identifier == null) null else coinsById[identifier]
    }

    /**
     * Case-insensitive; the first match in insertion order wins, and a null symbol matches
     * nothing.
     */
    fun findCoinBySymbol(symbol: String?): Coin? {
        for (coin in cachedCoins) {
            if (symbol != null && symbol.equals(coin.symbol, ignoreCase = true)) {
                return coin
            }
        }
        return null
    }

    fun loadCoins(callback: CoinsCallback?) {
        if (coinsById.isEmpty() && Realm.getDefaultInstance().use { it.where(Coin::class.java).count() } == 0L) {
            fetchCoinsFromServer(callback)
            return
        }
        val cacheHours = if (utils.AppPreferences.isPremium())
            (Config.currentConfig?.refreshFullCoinsOnHoursPassed ?: 6)
        else
            (Config.currentConfig?.refreshFullCoinsOnHoursPassedForFreeUsers ?: Int.MAX_VALUE)

        val lastLoadTime = AppPreferences.preferences.getLong("PREF_LAST_LOAD_TIME", 0L)
        val currentTime = System.currentTimeMillis()

        // For premium users with no config value the interval is 6 h, i.e. 21,600,000 ms since the
        // stored time. Free users default to Int.MAX_VALUE hours, about 7.7e15 ms in Long
        // arithmetic, so without a config value they effectively stay on the array request.
        if (currentTime - lastLoadTime > cacheHours * 60L * 60L * 1000) {
            // The time is stored before the request, so a failed full fetch still delays the next
            // one by a full interval.
            AppPreferences.preferences.edit().putLong("PREF_LAST_LOAD_TIME", currentTime).apply()
            fetchCoinsFromServer(callback)
        } else {
            val limited = limitRequests
            val refreshCallback = CoinsRefreshCallback(callback)
            val url = with(PortfolioHelpers) { StringBuilder().appendStringsAndBuild(ApiClient.baseUrl, "v2/coins?responseType=array") }
            ApiClient.instance.get(if (limited) url.toString() + "&limit=0" else url.toString(), refreshCallback)
        }
    }

    /** Hours after which the full coin list is fetched again (the config's, for premium or free users). */
    fun getRefreshFullCoinsHours(premium: Boolean): Int = if (premium)
        (Config.currentConfig?.refreshFullCoinsOnHoursPassed ?: 6)
    else
        (Config.currentConfig?.refreshFullCoinsOnHoursPassedForFreeUsers ?: Int.MAX_VALUE)

    /**
     * Builds a fresh copy on every read, so callers can iterate it while the map changes.
     */
    val cachedCoins: ArrayList<Coin>
        get() = ArrayList(coinsById.values)

    /**
     * Fiat coins get the identifier "FiatCoin" plus the symbol, and zero market cap and changes.
     * The USD price inverts the user's rate, so a rate of 0.5 gives 2.0, and the BTC price scales
     * that by the BTC rate.
     */
    fun createFiatCoin(pCurrency: CurrencyModel): Coin {
        val symbol = pCurrency.symbol
        val coin = Coin("FiatCoin" + symbol)
        coin.name = symbol
        coin.symbol = symbol
        coin.iconUrl = pCurrency.icon
        coin.priceUsd = 1 / UserSettings.get().getRate(symbol)
        coin.priceBtc = coin.priceUsd * UserSettings.get().getRate("BTC")
        coin.isFakeCoin = true
        coin.isCurrency = true
        coin.marketCapUsd = 0.0
        coin.setPercentChange1h(0.0)
        coin.percentChange7D = 0.0
        coin.percentChange24H = 0.0
        return coin
    }

    fun filterCoinsForPage(
        filterPageType: FilterPageType,
        filter: PercentChangePeriod
    ): ArrayList<Coin> {
        // The copy is taken under the map's lock, which iterating a synchronized map's views
        // requires.
        val coins: List<Coin> = synchronized(coinsById) {
            coinsById.values.toList()
        }
        // Gainers pages keep strictly positive changes for the period and other pages keep
        // strictly negative ones, so a coin with a 0.0 change appears on neither.
        return coins.filter { coin ->
            when (filter) {
                PercentChangePeriod.OneDay -> if (isGainersPage(filterPageType)) coin.percentChange24H > 0.0 else coin.percentChange24H < 0.0
                PercentChangePeriod.OneWeek -> if (isGainersPage(filterPageType)) coin.percentChange7D > 0.0 else coin.percentChange7D < 0.0
                PercentChangePeriod.OneHour -> if (isGainersPage(filterPageType)) coin.percentChange1H > 0.0 else coin.percentChange1H < 0.0
                else -> throw NoWhenBranchMatchedException()
            }
        }.toCollection(ArrayList())
    }

    fun fetchCoinsFromServer(callback: CoinsCallback?) {
        val loadCallback = CoinsLoadCallback(callback)
        val url = with(PortfolioHelpers) { StringBuilder().appendStringsAndBuild(ApiClient.baseUrl, "v2/coins") }
        // Here limit=0 is the first query parameter, so it is joined with ? rather than &.
        val urlString = if (limitRequests) "$url?limit=0" else url.toString()
        val headers = ApiClient.defaultHeaders()
        headers["x-app-coins-limit-key"] = "COINS_LIMIT_KEY_PLACEHOLDER"
        ApiClient.instance.getWithHeaders(urlString, headers, loadCallback)
    }
}
