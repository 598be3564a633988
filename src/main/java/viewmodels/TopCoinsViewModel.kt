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
 * Shared by the new home page's coin tabs (top coins, favorites): each list comes from one backend
 * request and is posted as NewHomeCoinModel rows in the user's currency. The page's own data (market
 * summary, extra tabs, news) is NewHomeViewModel's.
 */
class TopCoinsViewModel : ViewModel() {

    val coinsLiveData = MutableLiveData<List<NewHomeCoinModel>>()
    @JvmField
    val favoritesLiveData = MutableLiveData<List<NewHomeCoinModel>>()
    @JvmField
    val noFavoritesLiveData = MutableLiveData<Boolean>()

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
    }
}
