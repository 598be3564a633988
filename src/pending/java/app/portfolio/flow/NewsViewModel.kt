/*
 * Holds the state of the new home page and loads its coins, favorites, trending news and coin
 * prices. Each value the screen shows lives in its own observable holder, and several are also
 * exposed under a second name. Coin and favorites loads are skipped when the stored new-home
 * preference is false, and a missing preference counts as true. Plain flags record paused price
 * requests, the selected market data and which home sections have already been seen while
 * scrolling.
 */
package app.portfolio.flow

import Aa.NewsCallback
import Cf.PortfolioResponseCallback2
import Cf.PriceCallback
import F9.BaseViewModel
import F9.CurrencySettings
import F9.DispatcherProvider
import F9.StringProvider
import Oc.MarketData
import Pc.PortfolioApi
import Pf.CoinsLoadCallback
import Qf.ApiClient
import S4.FragmentHost
import Uk.DefiUiMapper
import app.common.CurrencyFormatter
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import com.fenmetix.crypto.home.new_home.models.model.MarketCapItem
import com.google.gson.Gson
import app.analytics.AppPreferences
import h.CurrencyConverter
import io.sentry.util.m_2
import app.utils.AppHelpers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import home.model.NewHomeCoinModel
import app.home.coins.CoinListSession
import app.home.coins.CoinListType
import app.home.coins.FavoritesRepository
import kotlin.coroutines.suspendCoroutine
import callbacks.HomeTempTabApi
import app.portfolio5.NotablePortfolioDto
import kotlinx.coroutines.withContext
import model.WalletUtility
import home.model.NotablePortfolioModel
import portfolio.NotablePortfolioApi
import tasks.DelayedTask
import wallet.WalletUtilityApi

class NewsViewModel(
    val gson: Gson,
    val appConfig: DefiUiMapper,
    val dispatcher: DispatcherProvider,
    val stringResource: StringProvider,
    val currencySettings: CurrencySettings,
    val repository: FragmentHost,
    val coinRepository: PortfolioApi,
    val marketRepository: PortfolioResponseCallback2,
    val portfolioRepository: PortfolioApi,
    val scopeLock: m_2,
    val tracker: AppHelpers,
) : BaseViewModel() {

    val marketCapLiveData = N_2<List<MarketCapItem>>()
    val fearGreedLiveData = N_2<Any>()
    val dominanceLiveData = N_2<Any>()
    val coinsLiveData = N_2<List<NewHomeCoinModel>>()
    val loadingLiveData = N_2<Boolean>()
    val showAllLiveData = N_2<Boolean>()
    val emptyStateLiveData = N_2<Boolean>()
    val newsLiveData = N_2<Any>()
    val newsLoadingLiveData = N_2<Boolean>()
    val trendingLiveData = N_2<Any>()
    /**
     * Each alias field refers to the same holder as the field before it, so a value set through
     * either name is seen through both.
     */
    val trendingAliasLiveData = trendingLiveData
    val newsFeedLiveData = N_2<Any>()
    val newsFeedStateLiveData = N_2<Any>()
    val additionalDataLiveData = N_2<List<AdditionalDataModel>>()
    val additionalDataAliasLiveData = additionalDataLiveData
    val favoritesLiveData = N_2<Any>()
    val favoritesAliasLiveData = favoritesLiveData
    val watchlistLiveData = N_2<Any>()
    val watchlistAliasLiveData = watchlistLiveData
    val portfolioLiveData = N_2<Any>()
    val portfolioAliasLiveData = portfolioLiveData
    val alertsLiveData = N_2<Any>()
    val alertsAliasLiveData = alertsLiveData
    val topMoversLiveData = N_2<Any>()
    val topMoversAliasLiveData = topMoversLiveData
    val newsTabLiveData = N_2<Any>()
    val newsTabAliasLiveData = newsTabLiveData
    val dominanceTabLiveData = N_2<Any>()
    val dominanceTabAliasLiveData = dominanceTabLiveData
    /**
     * While this is true, loadCoinPrices sends no price request.
     */
    var isPriceRequestPaused = false
    /**
     * Read when the currency changes, to rebuild the market cap cards in that currency.
     */
    var selectedCurrencyModel: MarketData? = null
    /**
     * The scroll listener sets these flags the first time the top or bottom section becomes
     * visible.
     */
    var hasTrackedTopSection = false
    var hasTrackedBottomSection = false

    fun loadHomeData() {
        viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
        }
    }

    /**
     * Returns null when no market data is given. Otherwise it returns three cards in order: market
     * cap, 24h volume and BTC dominance. Missing values show as zero. Each card's flag is whether
     * its change is at least zero, so a change of -1.5 gives false, while a missing change counts
     * as 0.0 and gives true.
     */
    fun buildMarketCapItems(marketData: MarketData?): ArrayList<MarketCapItem>? {
        var list: ArrayList<MarketCapItem>? = null
        if (marketData != null) {
            val currencySymbol = currencySettings.getCurrencySymbol()
            list = ArrayList()
            // Market cap and volume are converted to the selected currency symbol before
            // formatting. Dominance is formatted as a percentage without conversion.
            list.add(
                MarketCapItem(
                    R.string.title_market_cap,
                    CurrencyFormatter.formatPrice(
                        CurrencyConverter.convert(currencySettings, currencySymbol, marketData.marketCap ?: 0.0),
                        currencySettings.getCurrencyModel(null)
                    ),
                    (marketData.marketCapChange ?: 0.0) >= 0.0
                )
            )
            list.add(
                MarketCapItem(
                    R.string.title_volume_24h,
                    CurrencyFormatter.formatPrice(
                        CurrencyConverter.convert(currencySettings, currencySymbol, marketData.volume ?: 0.0),
                        currencySettings.getCurrencyModel(null)
                    ),
                    (marketData.volumeChange ?: 0.0) >= 0.0
                )
            )
            list.add(
                MarketCapItem(
                    R.string.title_btc_dominance,
                    CurrencyFormatter.formatPercent(marketData.dominance ?: 0.0, false),
                    (marketData.dominanceChange ?: 0.0) >= 0.0
                )
            )
        }
        return list
    }

    // Suspends until the coins request callback resumes the continuation.
    suspend fun fetchCoins(forceRefresh: Boolean) {
        suspendCoroutine<Unit> { continuation ->
            if (AppPreferences.preferences.getBoolean("KEY_IS_IN_NEW_HOME_PAGE", true)) {
                // Only a forced refresh raises the loading flag. The request asks for five coins,
                // and the callback receives the continuation so it can resume this call.
                if (forceRefresh) {
                    loadingLiveData.l(true)
                }
                ApiClient.instance.getCoins(
                    ApiClient.baseUrl + "v2/coins?limit=5",
                    CoinsLoadCallback(1, this, continuation)
                )
            }
        }
    }

    fun loadFavorites() {
        // The favorites list type is selected before the preference check, so it changes even when
        // the load itself is skipped.
        CoinListSession.select(CoinListType.FAVORITES)
        if (AppPreferences.preferences.getBoolean("KEY_IS_IN_NEW_HOME_PAGE", true)) {
            FavoritesRepository.load(false, kotlinx.coroutines.future.c_2(this, 8))
        }
    }

    fun loadMarketData(forceRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
            fetchCoins(forceRefresh)
        }
    }

    fun loadTrendingNews(force: Boolean) {
        // The force flag only decides whether the news loading state is raised; the trending
        // request is sent either way.
        if (force) {
            newsLoadingLiveData.l(true)
        }
        ApiClient.instance.getTrendingNews(
            ApiClient.baseUrl + "v3/newsFeed/trending",
            NewsCallback(this, 21)
        )
    }

    fun loadCoinPrices(coins: List<Any>?, items: List<Any>?) {
        // No request is sent for a null or empty coin list, while price sync is disabled, or while
        // requests are paused. The coins are joined into one comma-separated string.
        if (!coins.isNullOrEmpty() && !AppPreferences.isPriceSyncDisabled() && !isPriceRequestPaused) {
            ApiClient.instance.getCoinPrices(
                coins.joinToString(",", transform = kotlinx.coroutines.b_2(5)),
                PriceCallback(items, this, coins, 11)
            )
        }
    }

    fun updateFavoriteCoins() {
        // At most 15 favorites are shown after sorting. Each row records whether it is the last
        // one, so with three coins only the third gets true. An empty list also sets the empty
        // state.
        val list = FavoritesRepository.coins.sortedWith(androidx.viewpager2.widget.a_2(29)).take(15)
        coinsLiveData.l(
            list.mapIndexed { index, coin ->
                NewHomeCoinModel(coin, currencySettings.getCurrencySymbol(), index == list.size - 1)
            }
        )
        emptyStateLiveData.l(list.isEmpty())
        // A follow-up task built from this view model runs on the main thread 100 ms after the
        // list is published.
        Handler(Looper.getMainLooper()).postDelayed(io.sentry.android.replay.w_2(this, 8), 100L)
    }
}
