/*
 * Holds the insights for one coin and starts their download from the insights endpoint.
 */
package app.insights

import androidx.lifecycle.MutableLiveData
import net.api.ApiClient
import app.holders.BaseViewModel
import app.callbacks2.ResponseCallback as ApiResponseCallback
import com.fenmetix.crypto.coin_details.insights.Insight
import com.fenmetix.crypto.models.Coin

class InsightsViewModel : BaseViewModel() {

    lateinit var coin: Coin

    val insightsData = MutableLiveData<List<Insight>?>()

    val insights = insightsData

    /**
     * coin must be set first; the URL is BASE_URL, then v2/insights/, then the coin's identifier,
     * answered through ResponseCallback code 7.
     */
    fun fetchInsights() {
        val apiClient = ApiClient.instance
        val identifier = coin.identifier
        val callback = ApiResponseCallback(this, 7)
        apiClient.get(ApiClient.BASE_URL + "v2/insights/" + identifier, callback)
    }
}
