package com.fenmetix.crypto.home.new_home

import android.os.Handler
import android.os.Looper
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import com.fenmetix.crypto.home.new_home.models.model.MarketCapItem
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.MarketGlobal
import com.fenmetix.crypto.models_kt.NewsFeed
import com.fenmetix.crypto.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.DispatcherProvider
import app.home.model.AdditionalDataType
import com.fenmetix.crypto.base.BaseViewModel
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.managers.FavoritesManager
import app.analytics.AppPreferences
import formatting.CurrencyFormatter
import home.model.NewHomeCoinModel
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import viewModel.CurrencyConverter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class NewHomeViewModel(val dispatchers: DispatcherProvider = DispatcherProvider()) : BaseViewModel() {

    /** Whether the page's top and bottom sections were seen on a scroll (ScrollVisibilityListener); outlive the view. */
    var hasTrackedTopSection = false
    var hasTrackedBottomSection = false

    val marketCapItems = MutableLiveData<List<MarketCapItem>?>()
    var marketGlobal: MarketGlobal? = null
    val marketGlobalLoading = MutableLiveData<Boolean>()
    var isLoading: Boolean = false

    val discoverCoins = MutableLiveData<List<NewHomeCoinModel>?>()
    val favoriteCoins = MutableLiveData<List<NewHomeCoinModel>?>()
    val coinsLoading = MutableLiveData<Boolean>()
    val coinsError = MutableLiveData<Boolean>()
    val favoritesEmpty = MutableLiveData<Boolean>()

    val newsPosts = MutableLiveData<List<News>?>()
    val newsLoading = MutableLiveData<Boolean>()
    val newsFailed = MutableLiveData<Unit>()
    /**
     * This alias and the others below share the same instance as their source field.
     */
    val newsFailedEvents: MutableLiveData<Unit> = newsFailed
    val selectedNews = MutableLiveData<Pair<Int, News>?>()
    val newsCount = MutableLiveData<Int>()

    val additionalData = MutableLiveData<List<AdditionalDataModel<IModel>>>()
    val additionalDataItems: MutableLiveData<List<AdditionalDataModel<IModel>>> = additionalData
    val walletUtilityItems = MutableLiveData<List<DiscoverItemModel>>()
    val walletUtilityItemsSource: MutableLiveData<List<DiscoverItemModel>> = walletUtilityItems

    /** The trending addresses (v2/wallets/trending), then the "Any wallet" entry; failed: the section hides. */
    val trendingAddresses = MutableLiveData<List<app.callback.HomeTrendingWalletModel>>()
    val trendingAddressesFailed = MutableLiveData<Unit>()

    val discoverError = MutableLiveData<Unit>()
    val discoverErrorEvents: MutableLiveData<Unit> = discoverError

    val discoverHome = MutableLiveData<DiscoverGroupModel?>()
    /** The discover summary: the header over the notable portfolios, its button's link (v2/wallet_utility/home). */
    val discoverSummary = MutableLiveData<model.DiscoverHeaderModel?>()
    val discoverHomeSource: MutableLiveData<DiscoverGroupModel?> = discoverHome

    var isRefreshing = false

    /** The notable portfolios (v3/portfolios/public/top): portfolios people share, best profit first. */
    val notablePortfolios = MutableLiveData<List<home.model.NotablePortfolioModel>?>()
    val notablePortfoliosFailed = MutableLiveData<Unit>()

    /**
     * Loads the notable portfolios as the loader maps them (token, title, icon, profit percent and its text with
     * a sign); a failed request hides the section.
     */
    fun loadNotablePortfolios() {
        ApiClient.instance.get(ApiClient.baseUrl + "v3/portfolios/public/top", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val list = try {
                    val array = JSONArray(response)
                    (0 until array.length()).map { i ->
                        val dto = array.getJSONObject(i)
                        val profitPercent = dto.optJSONObject("profitLoss")?.takeIf { it.has("profitPercent") }?.optDouble("profitPercent")
                        home.model.NotablePortfolioModel(dto.getString("token"), dto.optString("title"),
                            dto.optString("icon").ifEmpty { null }, profitPercent,
                            format.CurrencyFormatter.formatPercent(profitPercent ?: 0.0, true))
                    }
                } catch (e: JSONException) {
                    notablePortfoliosFailed.value = Unit
                    return
                }
                notablePortfolios.value = list
            }

            override fun onError(str: String?) {
                notablePortfoliosFailed.value = Unit
            }
        })
    }


    /**
     * The portfolio summary (v2/market_report/portfolio): what the account's portfolios hold (USD) and its 24h
     * change; null signed out, with nothing held, or when the request fails ([portfolioSummaryFailed]).
     */
    val portfolioSummary = MutableLiveData<com.fenmetix.crypto.models_kt.PortfolioMarketReport?>()
    val portfolioSummaryLoading = MutableLiveData<Boolean>()
    var portfolioSummaryFailed = false

    /**
     * Loads the portfolio summary the new home's kinds 7 and 22 show (the loader is missing; this reads the
     * report the market report screen reads). Signed out, nothing is asked and the summary is cleared.
     */
    suspend fun loadPortfolioSummary(showLoading: Boolean): Unit = suspendCoroutine { continuation ->
        if (!app.session.UserSession.isLoggedIn()) {
            portfolioSummaryFailed = false
            portfolioSummary.value = null
            continuation.resume(Unit)
            return@suspendCoroutine
        }
        if (showLoading) portfolioSummaryLoading.value = true
        // Asked with the session token, as the market report screen asks it
        com.fenmetix.crypto.server.RequestManager.getInstance().marketReportPortfolio(object : com.fenmetix.crypto.server.RequestManager.OnStringResponse() {
            override fun onResponse(response: String) {
                // `{}` (nothing held) or an answer that is not JSON gives no summary.
                val report = try {
                    JSONObject(response).optJSONObject("portfoliosMarketReport")
                        ?.let { com.fenmetix.crypto.models_kt.PortfolioMarketReport.handleData(0, it) }
                } catch (e: JSONException) {
                    null
                }
                portfolioSummaryFailed = false
                portfolioSummaryLoading.value = false
                portfolioSummary.value = report
                continuation.resume(Unit)
            }

            override fun onError(str: String?) {
                portfolioSummaryFailed = true
                portfolioSummaryLoading.value = false
                portfolioSummary.value = null
                continuation.resume(Unit)
            }
        })
    }


    companion object {
        // The NFT tab is shown (NewHomeNFTCollectionFragment); no tab is skipped.
        val SKIPPED_TABS = emptySet<AdditionalDataType>()

        @JvmStatic
        fun loadHome(model: NewHomeViewModel) {
            // The first load: the top coins (which then load the extra tabs), the market summary,
            // the top news and the discover list.
            model.viewModelScope.launch(model.dispatchers.main + ErrorHandler(CoroutineExceptionHandler.Key, model)) {
                model.fetchTopCoins(true)
                model.loadMarketGlobal(true)
                model.loadNews(true)
                model.loadDiscoverList()
                model.loadTrendingAddresses()
                model.loadNotablePortfolios()
                model.loadPortfolioSummary(true)
            }
        }

        @JvmStatic
        fun refreshHome(model: NewHomeViewModel) {
            // Pull-to-refresh: the same loads without their shimmers; the coin list stays as shown.
            model.viewModelScope.launch {
                model.isRefreshing = true
                model.fetchTopCoins(false)
                model.loadMarketGlobal(false)
                model.loadNews(false)
                model.refreshFavorites()
            }
        }
    }

    class ErrorHandler(key: CoroutineExceptionHandler.Key, val model: NewHomeViewModel) :
            kotlin.coroutines.AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) {
            model.discoverError.value = Unit
        }
    }

    suspend fun fetchTopCoins(showLoading: Boolean): Unit = suspendCoroutine {
        if (AppPreferences.isNewHomeEnabled()) {
            if (showLoading) {
                coinsLoading.value = true
            }
            ApiClient.instance.get(ApiClient.baseUrl + "v2/coins?limit=5",
                    object : CoinsCallback() {
                        override fun onCoins(response: List<Coin>) {
                            // An empty response leaves any earlier error flag in place.
                            if (response.isNotEmpty()) {
                                coinsError.value = false
                            }

                            coinsLoading.value = false

                            // When isRefreshing is set, the coin list is left as it was, and the
                            // flag is cleared on every successful response.
                            if (!isRefreshing) {
                                // Only the last row is flagged. With 5 coins, just index 4 gets
                                // true.
                                discoverCoins.value = (response.mapIndexed { index, coin ->
                                    NewHomeCoinModel(
                                            coin,
                                            UserSettings.get().getCurrencySymbol(),
                                            index == response.size - 1
                                    )
                                })
                            }
                            isRefreshing = false

                            // Runs after isRefreshing is cleared, so that flag never blocks
                            // loadAdditionalData from this path.
                            loadAdditionalData(response)

                            // Both callbacks resume the continuation, so the caller continues
                            // after either a success or a failure.
                            it.resume(Unit)
                        }

                        override fun onError(str: String?) {
                            android.util.Log.w("NewHomeViewModel", str.orEmpty())
                            coinsError.value = true
                            coinsLoading.value = false
                            isRefreshing = false

                            it.resume(Unit)
                        }
                    })
        } else {
            isRefreshing = false
            it.resume(Unit)
        }
    }

    fun loadDiscoverList() {
        // Any uncaught exception here reaches ErrorHandler, which emits discoverError. Neither
        // walletUtilityItems nor discoverHome is set in that case.
        viewModelScope.launch(dispatchers.main + ErrorHandler(CoroutineExceptionHandler.Key, this)) {
            // The request waits on dispatchers.b(), and the results are assigned back in the
            // dispatchers.a() context.
            val res = withContext(dispatchers.IO) {
                suspendCoroutine<Pair<DiscoverGroupModel?, List<DiscoverItemModel>>> { continuation ->
                    ApiClient.instance.request(ApiClient.baseUrl + "v2/wallet_utility/home",
                            object : ResponseCallback() {
                                override fun onResponse(response: String) {
                                    // The header over the notable portfolios (NewHomeObserver 2, kind 17 its link)
                                    discoverSummary.postValue(runCatching { JSONObject(response).optJSONObject("summary") }.getOrNull()?.let {
                                        com.google.gson.Gson().fromJson(it.toString(), model.DiscoverHeaderModel::class.java) })
                                    continuation.resumeWith(runCatching { parseWalletUtilityHome(response) })
                                }

                                override fun onError(error: String?) {
                                    continuation.resumeWith(Result.failure(IllegalStateException(error)))
                                }
                            })
                }
            }
            walletUtilityItems.value = res.second
            discoverHome.value = res.first
        }
    }

    fun refreshFavorites() {
        CoinsManager.getInstance().setWhatToUpdate(CoinsManager.Type.FAVORITES)
        if (AppPreferences.isNewHomeEnabled()) {
            FavoritesManager.updateFavorites {
                loadFavoriteCoins()
            }
        }
    }

    fun loadMarketGlobal(showLoading: Boolean) {
        if (showLoading) marketGlobalLoading.value = true

        ApiClient.instance.get(ApiClient.baseUrl + "v2/markets/global",
                object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        val marketGlobal = MarketGlobal.fromJsonString(response)
                        marketGlobalLoading.value = false

                        // A null result is still stored, but updateMarketCap then does nothing.
                        this@NewHomeViewModel.marketGlobal = marketGlobal
                        updateMarketCap(marketGlobal)
                    }

                    // A failure keeps the previous marketGlobal and items.
                    override fun onError(str: String?) {
                        marketGlobalLoading.value = false

                        android.util.Log.w("NewHomeViewModel", str.orEmpty())
                    }
                })
    }

    /**
     * The wallets the server finds trending, each under its name (else its address) with its 24h change as
     * the label; the last entry, with no address, is "Any wallet" (it opens the search). An answer that
     * cannot be read, or a failed request, hides the section.
     */
    fun loadTrendingAddresses() {
        ApiClient.instance.getTrendingWallets(0, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val wallets = try {
                    com.google.gson.Gson().fromJson(response, app.callback.TrendingWalletResponseDTO::class.java)?.trendingWallets
                } catch (e: com.google.gson.JsonParseException) {
                    null
                }
                if (wallets == null) {
                    trendingAddressesFailed.value = Unit
                    return
                }
                val items = wallets.map { dto ->
                    val change = dto.profitPercent
                    app.callback.HomeTrendingWalletModel(
                        image = dto.icon,
                        subImage = dto.subIcon,
                        name = dto.name?.takeIf { it.isNotEmpty() } ?: dto.address ?: dto.id,
                        address = dto.address ?: dto.id,
                        label = change?.let { String.format(java.util.Locale.US, "%+.2f%%", it) }.orEmpty(),
                        showLabel = change != null
                    )
                }
                trendingAddresses.value = items + app.callback.HomeTrendingWalletModel(
                    imageRes = R.drawable.ic_search,
                    name = com.fenmetix.crypto.App.getAppContext()?.getString(R.string.label_any_wallet) ?: "Any Wallet"
                )
            }

            override fun onError(str: String?) {
                trendingAddressesFailed.value = Unit
            }
        })
    }

    fun loadNews(showLoading: Boolean) {
        if (showLoading) newsLoading.value = true

        ApiClient.instance.get(ApiClient.baseUrl + "v3/newsFeed/trending",
                object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        val newsFeed = try {
                            NewsFeed.fromJson(JSONObject(response))
                        } catch (e: JSONException) {
                            null
                        }
                        newsLoading.value = false

                        // A null feed sets the posts to null.
                        newsPosts.value = newsFeed?.getPosts()
                    }

                    // A failure leaves the previous posts in place.
                    override fun onError(str: String?) {
                        newsFailed.value = Unit

                        newsLoading.value = false
                    }
                })
    }

    /**
     * The extra tabs after the fixed ones (v6/coins/home_tabs: type, title and items under "coins"),
     * in the server's order: category tabs and coin list tabs. NFT collection and top wallet tabs
     * are skipped (their tab screens are not in the build). A failed request keeps the tabs shown;
     * a refresh does not reload them.
     */
    /**
     * A bullish or bearish vote on a top news row (a second tap on the same one takes it back):
     * applied at once and the row redrawn through selectedNews; a refused request undoes it and its message is shown.
     */
    fun sendNewsReaction(position: Int, news: News, reaction: News.Reaction) {
        news.updateReactions(reaction)
        selectedNews.value = position to news
        com.fenmetix.crypto.server.RequestManager.getInstance().sendNewsReaction(news, reaction.reactionId,
                object : com.fenmetix.crypto.server.RequestManager.OnStringResponse() {
                    override fun onResponse(response: String?) {
                        com.fenmetix.crypto.util.AnalyticsUtil.trackNewsReacted(reaction)
                    }

                    override fun onError(errorMessage: String?) {
                        news.updateReactions(reaction)
                        selectedNews.value = position to news
                        // shown by the page (NewHomeEventHandler kind 10), then cleared so it shows once
                        errorLiveData.value = errorMessage
                        errorLiveData.value = null
                    }
                })
    }

    fun loadAdditionalData(coins: List<Coin>) {
        if (isRefreshing) return
        ApiClient.instance.get(ApiClient.baseUrl + "v6/coins/home_tabs", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val tabs = try {
                    val array = JSONArray(response)
                    (0 until array.length()).map { array.getJSONObject(it) }
                        .filter { AdditionalDataType.of(it.optString("type")) !in SKIPPED_TABS }
                        .map { tab ->
                            val type = AdditionalDataType.of(tab.optString("type"))
                            val items = tab.optJSONArray(when (type) {
                                AdditionalDataType.TOP_WALLET -> "wallets"
                                AdditionalDataType.NFT_COLLECTION -> "collections"
                                else -> "coins"
                            }) ?: JSONArray()
                            val data: List<IModel> = (0 until items.length()).mapNotNull {
                                when (type) {
                                    AdditionalDataType.CATEGORY -> category(items.getJSONObject(it))
                                    AdditionalDataType.TOP_WALLET -> topWallet(items.getJSONObject(it))
                                    // A collection in the NFT list's keys (NftCollectionDto), as that list's rows show it.
                                    AdditionalDataType.NFT_COLLECTION -> app.mapper.ModelMapper(com.fenmetix.crypto.models.UserSettings.get(), 0)
                                        .toNftCollectionModel(com.google.gson.Gson().fromJson(items.getJSONObject(it).toString(), app.nft.model2.NftCollectionDto::class.java))
                                    else -> Coin.fromJson(items.getJSONObject(it))
                                }
                            }
                            AdditionalDataModel(tab.optString("title"), type, data)
                        }
                } catch (e: JSONException) {
                    return
                }
                additionalData.value = tabs
            }

            override fun onError(error: String?) {
            }
        })
    }

    /**
     * A top wallet in WalletDto keys (portfolioId, icon, name, link, pl24h, address), as its converter
     * (MultiConverter) makes the row: no name shows the shortened address as the name, a named wallet shows the
     * address under it; the profit is the 24h change in percent.
     */
    private fun topWallet(json: JSONObject): TopWalletModel {
        val address = json.optString("address")
        val short = if (address.length > 12) address.take(6) + "..." + address.takeLast(4) else address
        val name = json.optString("name").takeIf { json.has("name") && !json.isNull("name") && it.isNotEmpty() }
        val pl24h = json.optDouble("pl24h", 0.0)
        return TopWalletModel(json.optString("portfolioId"), json.optString("link"), name ?: short,
            json.optString("icon").takeIf { it.isNotEmpty() }, pl24h, short, name != null,
            String.format(java.util.Locale.US, "%+.2f%%", pl24h), address)
    }

    /** A category in CategoryDTO's keys; the texts are made when the tab shows it in a currency. */
    private fun category(json: JSONObject): CategoryModel {
        val icons = json.optJSONArray("coins") ?: JSONArray()
        return CategoryModel(json.getString("id"), json.optString("title"), json.optDouble("totalP24", 0.0), "",
            json.optDouble("totalMC", 0.0), "", (0 until icons.length()).map { icons.getString(it) })
    }

    /** The discover home of v2/wallet_utility/home: `{discover: {type, title, items}, utilities: [item]}`. */
    private fun parseWalletUtilityHome(response: String): Pair<DiscoverGroupModel?, List<DiscoverItemModel>> {
        val gson = com.google.gson.Gson()
        val json = JSONObject(response)
        val discover = json.optJSONObject("discover")?.let { gson.fromJson(it.toString(), DiscoverGroupModel::class.java) }
        val utilities = json.optJSONArray("utilities") ?: JSONArray()
        return discover to (0 until utilities.length()).map {
            gson.fromJson(utilities.getJSONObject(it).toString(), DiscoverItemModel::class.java)
        }
    }

    /** The coins of a v2/coins answer (`{coins: [...]}`); coins that fail to parse are skipped. */
    abstract class CoinsCallback : ResponseCallback() {
        abstract fun onCoins(response: List<Coin>)

        override fun onResponse(response: String) {
            val coins = try {
                val array = JSONObject(response).getJSONArray("coins")
                (0 until array.length()).mapNotNull { Coin.fromJson(array.getJSONObject(it)) }
            } catch (e: JSONException) {
                onError(e.message)
                return
            }
            onCoins(coins)
        }
    }

    fun updateMarketCap(marketGlobal: MarketGlobal?) {
        // A null marketGlobal leaves marketCapItems unchanged.
        marketGlobal?.let {
            val userSettings = UserSettings.get()
            val currency = userSettings.getCurrency()
            val exchangeRate = userSettings.getCurrencyExchange(currency)
            val currencyModel = userSettings.getCurrencyModel(null)

            val items = ArrayList<MarketCapItem>()

            // Missing values count as 0.0, and a change of exactly 0 counts as non-negative.
            // Amounts are scaled by the exchange rate: a cap of 1000 at rate 2 shows as 2000.
            items.add(MarketCapItem(
                    R.string.title_market_cap,
                    CurrencyFormatter.formatPrice((it.marketCap ?: 0.0) * exchangeRate, currencyModel),
                    (it.marketCapChange ?: 0.0) >= 0.0))

            items.add(MarketCapItem(
                    R.string.title_volume_24h,
                    CurrencyFormatter.formatPrice((it.volume ?: 0.0) * exchangeRate, currencyModel),
                    (it.volumeChange ?: 0.0) >= 0.0))

            // Dominance is not scaled by the exchange rate.
            items.add(MarketCapItem(
                    R.string.title_btc_dominance,
                    CurrencyFormatter.formatPercent(it.btcDominance ?: 0.0, false),
                    (it.btcDominanceChange ?: 0.0) >= 0.0))

            marketCapItems.value = items
        }
    }

    fun loadFavoriteCoins() {
        val favorites = FavoritesManager.favorites

        // Favorites are ordered by rank through w00.p and then capped at 15. A shorter list is
        // kept whole.
        val sortedList = favorites.sortedWith(Comparator { a, b -> a.rank.compareTo(b.rank) })
        val list = sortedList.take(15)
        favoriteCoins.value = (list.mapIndexed { index, coin ->
            NewHomeCoinModel(
                    coin,
                    UserSettings.get().getCurrencySymbol(), index == list.size - 1)
        })

        // An empty favorites list emits an empty list together with true.
        favoritesEmpty.value = list.isEmpty()

        // This is posted on the main looper after 100 ms, whatever thread called it.
        // (a2f(this, 4), the R8 lambda posted here, has no body in the tree)
    }
}
