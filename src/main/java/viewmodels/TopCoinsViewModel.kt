package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.api.ResponseCallback
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import home.model.NewHomeCoinModel
import net.api.ApiClient
import app.home.model.AdditionalDataType
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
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

    /** The home's extra tabs after the fixed ones, in the server's order. */
    val additionalData = MutableLiveData<List<AdditionalDataModel<IModel>>>()

    /**
     * The extra tabs (v6/coins/home_tabs: type, title and items under "coins"). Only category tabs are
     * read: the other kinds' tab screens (NFT collections, top wallets, coin lists) are not in the app.
     * A failed request keeps the tabs shown.
     */
    fun loadHomeTabs() {
        ApiClient.instance.get(ApiClient.baseUrl + "v6/coins/home_tabs", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val tabs = try {
                    val array = JSONArray(response)
                    (0 until array.length()).map { array.getJSONObject(it) }
                        .filter { AdditionalDataType.of(it.optString("type")) == AdditionalDataType.CATEGORY }
                        .map { tab ->
                            val items = tab.optJSONArray("coins") ?: JSONArray()
                            AdditionalDataModel<IModel>(tab.optString("title"), AdditionalDataType.CATEGORY,
                                (0 until items.length()).map { category(items.getJSONObject(it)) })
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
