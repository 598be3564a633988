/*
 * Refreshes portfolio data and edits the user's coin blacklist through the shared ApiClient.
 * refreshPortfolios loads portfolios and the watchlist in parallel on the IO dispatcher, may
 * switch the stored selection type, then enqueues a widget update. The blacklist methods build
 * their URL from ApiClient.baseUrl and hand the response to a ResponseCallback built around this
 * view model. The read-only names such as blacklist and coinsRemoved point at the same LiveData
 * objects as their mutable counterparts.
 */
package app.blacklist

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.markets.HomeTab
import app.portfolio2.PortfolioCache
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PortfolioViewModel(
    val portfolioRepository: PortfolioCache,
    val dispatcher: DispatcherProvider,
    val application: Application
) : BaseViewModel() {

    val mutablePortfolios = MutableLiveData<ArrayList<Any>>(ArrayList())
    val mutableBlacklist = MutableLiveData<ArrayList<Coin>>()
    val blacklist = mutableBlacklist
    val mutableCoinsRemoved = MutableLiveData<Unit>()
    val coinsRemoved = mutableCoinsRemoved
    val mutableCoinAdded = MutableLiveData<Coin>()
    val coinAdded = mutableCoinAdded
    val mutableBlacklistState = MutableLiveData<Boolean>(false)
    val blacklistState = mutableBlacklistState

    suspend fun refreshPortfolios() {
        // The caller stays suspended until the launched job completes; if the job throws, the
        // exception handler takes it and this function still returns.
        return suspendCoroutine { cont ->
            viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
                // Both loads start before either is awaited, so they run concurrently. If either
                // throws, the await rethrows and the job fails into exceptionHandler, so neither
                // the preference change nor the widget enqueue happens.
                val portfoliosDeferred = async { loadMyPortfolios() as List<*> }
                val watchlistDeferred = async { loadWatchlist() as List<*> }
                val portfolios = portfoliosDeferred.await()
                val watchlist = watchlistDeferred.await()
                // Watchlist becomes the selected type only when there are no portfolios and the
                // watchlist has entries; two empty lists, or any portfolios, leave the stored type
                // as it was.
                if (portfolios.isEmpty() && watchlist.isNotEmpty()) {
                    AppPreferences.setPortfolioSelectionType(PortfolioSelectionType.WATCHLIST.type)
                }
                WidgetUtils.enqueueWidgetWorker(application, HomeTab.PORTFOLIO)
            }.invokeOnCompletion { cont.resume(Unit) }
        }
    }

    fun removeFromBlacklist(ids: ArrayList<String>) {
        val removeUrl = StringBuilder()
            .append(ApiClient.baseUrl)
            .append("v2/me/coin/blacklist")
            .toString()

        // The two blacklist requests give the same callback class different integers: 0 here and 1
        // in fetchBlacklist.
        val callback = ResponseCallback(this, 0)

        val payload = JSONObject()
        try {
            // The ids go out as a JSON array under coinIds; on a JSONException the trace is
            // printed and the request is still sent with whatever payload was built.
            payload.put("coinIds", JSONArray(ids))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = payload.toString().toRequestBody(ApiClient.jsonMediaType)
        ApiClient.INSTANCE.sendSigned(removeUrl, HttpMethod.DELETE, ApiClient.headersWithAuth(), body, callback)
    }

    fun fetchBlacklist() {
        loading.setValue(true)
        val url = ApiClient.baseUrl + "v2/me/coin/blacklist"
        ApiClient.INSTANCE.getWithAuthHeaders(url, ResponseCallback(this, 1))
    }

}
