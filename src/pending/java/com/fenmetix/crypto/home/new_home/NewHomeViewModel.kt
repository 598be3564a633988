package com.fenmetix.crypto.home.new_home

import android.os.Handler
import android.os.Looper
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import com.fenmetix.crypto.home.new_home.models.model.MarketCapItem
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.MarketGlobal
import com.fenmetix.crypto.models_kt.NewsFeed
import com.fenmetix.crypto.portfolio.R
import com.walletconnect.a2f
import com.walletconnect.ai3
import com.walletconnect.az8
import com.walletconnect.bh3
import com.walletconnect.bz8
import com.walletconnect.ce
import com.walletconnect.cz8
import com.walletconnect.dtd
import com.walletconnect.ea5
import com.walletconnect.eod
import com.walletconnect.jf7
import com.walletconnect.jw8
import com.walletconnect.k4f
import com.walletconnect.ke0
import com.walletconnect.kx1
import com.walletconnect.ly5
import com.walletconnect.mg4
import com.walletconnect.my5
import com.walletconnect.ob5
import com.walletconnect.p79
import com.walletconnect.qg3
import com.walletconnect.ri8
import com.walletconnect.s3b
import com.walletconnect.s62
import com.walletconnect.vz5
import com.walletconnect.w00
import com.walletconnect.w2
import com.walletconnect.yc5
import com.walletconnect.ym0
import com.walletconnect.zf2
import com.walletconnect.zh3
import com.walletconnect.zj9
import com.walletconnect.zy8
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NewHomeViewModel(val repository: vz5,
                       val dispatchers: my5,
                       val walletUtilityRepository: ly5) : ym0() {

    val marketCapItems = ri8<List<MarketCapItem>?>()
    var marketGlobal: MarketGlobal? = null
    val marketGlobalLoading = ri8<Boolean>()
    var isLoading: Boolean = false

    val discoverCoins = ri8<List<jw8>?>()
    val favoriteCoins = ri8<List<jw8>?>()
    val coinsLoading = ri8<Boolean>()
    val coinsError = ri8<Boolean>()
    val favoritesEmpty = ri8<Boolean>()

    val newsPosts = ri8<List<News>?>()
    val newsLoading = ri8<Boolean>()
    val newsFailed = ri8<eod>()
    /**
     * This alias and the others below share the same instance as their source field.
     */
    val newsFailedEvents: ri8<eod> = newsFailed
    val selectedNews = ri8<zj9<Int, News>?>()
    val newsCount = ri8<Int>()

    val additionalData = ri8<List<AdditionalDataModel<IModel>>>()
    val additionalDataItems: ri8<List<AdditionalDataModel<IModel>>> = additionalData
    val walletUtilityItems = ri8<List<ce>>()
    val walletUtilityItemsSource: ri8<List<ce>> = walletUtilityItems

    val discoverError = ri8<eod>()
    val discoverErrorEvents: ri8<eod> = discoverError

    val discoverHome = ri8<qg3?>()
    val discoverHomeSource: ri8<qg3?> = discoverHome

    var isRefreshing = false

    companion object {

        @JvmStatic
        fun loadHome(model: NewHomeViewModel) {
            p79.N(model).launch(
                    model.dispatchers.a() + zy8(CoroutineExceptionHandler.Key),
                    block = az8(model, null) as suspend CoroutineScope.() -> Unit)
        }

        @JvmStatic
        fun refreshHome(model: NewHomeViewModel) {
            p79.N(model).launch(block = bz8(true, model, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    class ErrorHandler(key: CoroutineExceptionHandler.Key, val model: NewHomeViewModel) : w2(key),
            CoroutineExceptionHandler {

        override fun handleException(context: zf2, exception: Throwable) {
            model.discoverError.m(eod.a)
        }
    }

    suspend fun fetchTopCoins(showLoading: Boolean): eod = suspendCoroutine {
        if (dtd.z()) {
            if (showLoading) {
                coinsLoading.m(true)
            }
            s3b.h.F(s3b.d + "v2/coins?limit=5",
                    object : ea5 {
                        override fun c(response: java.util.ArrayList<Coin>) {
                            kx1.a.m()
                            // An empty response leaves any earlier error flag in place.
                            if (response.isNotEmpty()) {
                                coinsError.m(false)
                            }

                            coinsLoading.m(false)

                            // When isRefreshing is set, the coin list is left as it was, and the
                            // flag is cleared on every successful response.
                            if (!isRefreshing) {
                                // Only the last row is flagged. With 5 coins, just index 4 gets
                                // true.
                                discoverCoins.m(response.mapIndexed { index, coin ->
                                    jw8(
                                            coin,
                                            UserSettings.get().currency,
                                            index == response.size - 1
                                    )
                                })
                            }
                            isRefreshing = false

                            // Runs after isRefreshing is cleared, so that flag never blocks
                            // loadAdditionalData from this path.
                            loadAdditionalData(s62.l?.e, response)

                            // Both callbacks resume the continuation, so the caller continues
                            // after either a success or a failure.
                            it.resume(eod.a)
                        }

                        override fun a(str: String) {
                            ke0.l(str, a_4)
                            coinsError.m(true)
                            coinsLoading.m(false)

                            it.resume(eod.a)
                        }
                    })
        }
    }

    fun loadDiscoverList() {
        // Any uncaught exception here reaches ErrorHandler, which emits discoverError. Neither
        // walletUtilityItems nor discoverHome is set in that case.
        p79.N(this).launch(dispatchers.a() + ErrorHandler(CoroutineExceptionHandler.Key, this)) {
            // The request waits on dispatchers.b(), and the results are assigned back in the
            // dispatchers.a() context.
            val res = withContext(dispatchers.b()) {
                val utilityRepository = walletUtilityRepository as ai3
                suspendCoroutine<bh3> { continuation ->
                    s3b.h.L(s3b.d + "v2/wallet_utility/home",
                            s3b.b.GET,
                            s3b.h.j(),
                            null,
                            zh3(continuation, utilityRepository))
                }
            }
            walletUtilityItems.m(res.b)
            discoverHome.m(res.a)
        }
    }

    fun refreshFavorites() {
        kx1.a.n(kx1.c.FAVORITES)
        if (dtd.z()) {
            mg4.a.d(false) {
                loadFavoriteCoins()
                eod.a
            }
        }
    }

    fun loadMarketGlobal(showLoading: Boolean) {
        if (showLoading) marketGlobalLoading.m(true)

        s3b.h.F(s3b.d + "v2/markets/global",
                object : ob5 {
                    override fun c(marketGlobal: MarketGlobal?) {
                        marketGlobalLoading.m(false)

                        // A null result is still stored, but updateMarketCap then does nothing.
                        this@NewHomeViewModel.marketGlobal = marketGlobal
                        updateMarketCap(marketGlobal)
                    }

                    // A failure keeps the previous marketGlobal and items.
                    override fun a(str: String) {
                        marketGlobalLoading.m(false)

                        ke0.l(str, a_4)
                    }
                })
    }

    fun loadNews(showLoading: Boolean) {
        if (showLoading) newsLoading.m(true)

        s3b.h.L(s3b.d + "v3/newsFeed/trending",
                s3b.b.GET,
                s3b.h.j(),
                null,
                object : yc5 {
                    override fun c(newsFeed: NewsFeed?) {
                        newsLoading.m(false)

                        // A null feed sets the posts to null.
                        newsPosts.m(newsFeed?.posts)
                    }

                    // A failure leaves the previous posts in place.
                    override fun a(str: String) {
                        newsFailed.m(eod.a)

                        newsLoading.m(false)
                    }
                })
    }

    fun loadAdditionalData(portfolios: List<jf7>?, coins: List<Coin>) {
        if (!portfolios.isNullOrEmpty() && !dtd.K() && !isRefreshing) {
            // This is d - 1 clamped at zero. A d of 3 gives 2, and a d of 0 or 1 gives 0. Only the
            // first portfolio is used.
            var index: Int =
                    if (portfolios[0].d - 1 <= 0) 0 else portfolios[0].d - 1
            // If the first portfolio has no c, no request is made.
            portfolios[0].c?.let { id ->
                s3b.h.o(id, cz8(coins, this, index))
            }
        }
    }

    fun updateMarketCap(marketGlobal: MarketGlobal?) {
        // A null marketGlobal leaves marketCapItems unchanged.
        marketGlobal?.let {
            val userSettings = UserSettings.get()
            val currency = userSettings.currency
            val exchangeRate = userSettings.getCurrencyExchange(currency)

            val items = ArrayList<MarketCapItem>()

            // Missing values count as 0.0, and a change of exactly 0 counts as non-negative.
            // Amounts are scaled by the exchange rate: a cap of 1000 at rate 2 shows as 2000.
            items.add(MarketCapItem(
                    R.string.label_market_cap_,
                    k4f.a0((it.marketCap ?: 0.0) * exchangeRate, currency.sign),
                    (it.marketCapChange ?: 0.0) >= 0.0))

            items.add(MarketCapItem(
                    R.string.label_vol_24h_,
                    k4f.a0((it.volume ?: 0.0) * exchangeRate, currency.sign),
                    (it.volumeChange ?: 0.0) >= 0.0))

            // Dominance is not scaled by the exchange rate.
            items.add(MarketCapItem(
                    R.string.label_btc_dominance_,
                    k4f.P(it.btcDominance ?: 0.0),
                    (it.btcDominanceChange ?: 0.0) >= 0.0))

            marketCapItems.m(items)
        }
    }

    fun loadFavoriteCoins() {
        val favorites = mg4.b

        // Favorites are ordered by rank through w00.p and then capped at 15. A shorter list is
        // kept whole.
        val sortedList = favorites.sortedWith(Comparator { a, b -> w00.p(a.rank, b.rank) })
        val list = sortedList.take(15)
        favoriteCoins.m(list.mapIndexed { index, coin ->
            jw8(
                    coin,
                    UserSettings.get().currency, index == list.size - 1)
        })

        // An empty favorites list emits an empty list together with true.
        favoritesEmpty.m(list.isEmpty())

        // This is posted on the main looper after 100 ms, whatever thread called it.
        Handler(Looper.getMainLooper()).postDelayed(a2f(this, 4), 100L)
    }
}
