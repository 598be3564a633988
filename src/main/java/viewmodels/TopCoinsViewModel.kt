package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.api.ResponseCallback
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models_kt.NewsFeed
import com.fenmetix.crypto.models.UserSettings
import home.model.NewHomeCoinModel
import net.api.ApiClient
import app.home.model.AdditionalDataType
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import com.fenmetix.crypto.home.new_home.models.model.MarketCapItem
import com.fenmetix.crypto.models_kt.MarketGlobal
import com.fenmetix.crypto.R
import formatting.CurrencyFormatter
import viewModel.CurrencyConverter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Shared by the new home page and its coin tabs (top coins, favorites): each list comes from one
 * backend request and is posted as NewHomeCoinModel rows in the user's currency.
 */
class TopCoinsViewModel : ViewModel() {

    val coinsLiveData = MutableLiveData<List<NewHomeCoinModel>>()
    @JvmField
    val favoritesLiveData = MutableLiveData<List<NewHomeCoinModel>>()
    @JvmField
    val noFavoritesLiveData = MutableLiveData<Boolean>()

    val marketCapItems = MutableLiveData<List<MarketCapItem>>()

    /** The market summary rows (v2/markets/global); a failed request keeps the rows shown. */
    fun loadMarketCap() {
        ApiClient.instance.get(ApiClient.baseUrl + "v2/markets/global", object : ResponseCallback() {
            override fun onResponse(response: String) {
                buildMarketCapItems(MarketGlobal.fromJsonString(response))?.let { marketCapItems.postValue(it) }
            }

            override fun onError(error: String?) {
            }
        })
    }

    /**
     * Null without totals; otherwise market cap, volume and BTC dominance, in this order. A missing value
     * or change counts as 0.0, so a row with no change counts as a gain. Dominance is a percentage, not
     * converted into the currency.
     */
    fun buildMarketCapItems(market: MarketGlobal?): List<MarketCapItem>? {
        market ?: return null
        val settings = UserSettings.get()
        val currency = settings.getCurrencyModel(null)
        return listOf(
            MarketCapItem(R.string.title_market_cap,
                CurrencyFormatter.formatPrice(CurrencyConverter.convert(settings, null, market.marketCap ?: 0.0), currency),
                (market.marketCapChange ?: 0.0) >= 0.0),
            MarketCapItem(R.string.title_volume_24h,
                CurrencyFormatter.formatPrice(CurrencyConverter.convert(settings, null, market.volume ?: 0.0), currency),
                (market.volumeChange ?: 0.0) >= 0.0),
            MarketCapItem(R.string.title_btc_dominance, CurrencyFormatter.formatPercent(market.btcDominance ?: 0.0, false),
                (market.btcDominanceChange ?: 0.0) >= 0.0),
        )
    }

    /** The home's extra tabs after the fixed ones, in the server's order. */
    val additionalData = MutableLiveData<List<AdditionalDataModel<IModel>>>()

    /**
     * The extra tabs (v6/coins/home_tabs: type, title and items under "coins"): category tabs and coin
     * list tabs (any other type). NFT collection and top wallet tabs are skipped: their tab screens are
     * not in the app. A failed request keeps the tabs shown.
     */
    fun loadHomeTabs() {
        ApiClient.instance.get(ApiClient.baseUrl + "v6/coins/home_tabs", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val tabs = try {
                    val array = JSONArray(response)
                    (0 until array.length()).map { array.getJSONObject(it) }
                        .filter { AdditionalDataType.of(it.optString("type")) !in SKIPPED_TABS }
                        .map { tab ->
                            val type = AdditionalDataType.of(tab.optString("type"))
                            val items = tab.optJSONArray("coins") ?: JSONArray()
                            val data: List<IModel> = (0 until items.length()).mapNotNull {
                                if (type == AdditionalDataType.CATEGORY) category(items.getJSONObject(it)) else Coin.fromJson(items.getJSONObject(it))
                            }
                            AdditionalDataModel(tab.optString("title"), type, data)
                        }
                } catch (e: JSONException) {
                    return
                }
                additionalData.postValue(tabs)
            }

            override fun onError(error: String?) {
            }
        })
    }

    /** A category in CategoryDTO's keys; the texts are made when the tab shows it in a currency. */
    private fun category(json: JSONObject): CategoryModel {
        val icons = json.optJSONArray("coins") ?: JSONArray()
        return CategoryModel(json.getString("id"), json.optString("title"), json.optDouble("totalP24", 0.0), "",
            json.optDouble("totalMC", 0.0), "", (0 until icons.length()).map { icons.getString(it) })
    }

    val newsPosts = MutableLiveData<List<News>?>()
    val newsLoading = MutableLiveData<Boolean>()
    val newsFailed = MutableLiveData<Unit>()

    /** The home's top news (v3/newsFeed/trending), as the first commit's NewHomeViewModel.loadNews loads them. */
    fun loadNews(showLoading: Boolean) {
        if (showLoading) newsLoading.postValue(true)

        ApiClient.instance.get(ApiClient.baseUrl + "v3/newsFeed/trending", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val newsFeed = try {
                    NewsFeed.fromJson(JSONObject(response))
                } catch (e: JSONException) {
                    null
                }
                newsLoading.postValue(false)

                // A null feed sets the posts to null.
                newsPosts.postValue(newsFeed?.getPosts())
            }

            // A failure leaves the previous posts in place.
            override fun onError(error: String?) {
                newsFailed.postValue(Unit)

                newsLoading.postValue(false)
            }
        })
    }

    /** Top coins by rank; a failed request keeps the list on screen. */
    suspend fun loadCoins(forceRefresh: Boolean) {
        val coins = request(ApiClient.baseUrl + "v2/coins?skip=0&limit=$TOP_COINS_LIMIT", "coins") ?: return
        coinsLiveData.postValue(toModels(coins))
    }

    /** The user's favorites; an empty answer shows the no-favorites placeholder. */
    fun refresh() {
        ApiClient.instance.get(ApiClient.baseUrl + "v2/favorites", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val coins = parse(response, "favorites") ?: return
                favoritesLiveData.postValue(toModels(coins))
                noFavoritesLiveData.postValue(coins.isEmpty())
            }

            override fun onError(error: String?) {
            }
        })
    }

    private suspend fun request(url: String, key: String): List<Coin>? = suspendCoroutine { continuation ->
        ApiClient.instance.get(url, object : ResponseCallback() {
            override fun onResponse(response: String) {
                continuation.resume(parse(response, key))
            }

            override fun onError(error: String?) {
                continuation.resume(null)
            }
        })
    }

    /** Coins that fail to parse are skipped; malformed JSON gives null. */
    private fun parse(response: String, key: String): List<Coin>? = try {
        val array = JSONObject(response).getJSONArray(key)
        (0 until array.length()).mapNotNull { Coin.fromJson(array.getJSONObject(it)) }
    } catch (e: JSONException) {
        null
    }

    /** Only the last row hides its divider. */
    private fun toModels(coins: List<Coin>): List<NewHomeCoinModel> {
        val currency = UserSettings.get()!!.getCurrencySymbol()
        return coins.mapIndexed { index, coin -> NewHomeCoinModel(coin, currency, index == coins.size - 1) }
    }

    companion object {
        const val TOP_COINS_LIMIT = 20
        val SKIPPED_TABS = setOf(AdditionalDataType.NFT_COLLECTION, AdditionalDataType.TOP_WALLET)
    }
}
