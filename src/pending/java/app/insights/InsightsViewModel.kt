package app.insights

import androidx.lifecycle.N_2
import net.api.ApiClient
import app.holders.BaseViewModel
import callbacks.ApiResponseCallback
import com.fenmetix.crypto.coin_details.insights.Insight
import com.fenmetix.crypto.models.Coin

class InsightsViewModel : BaseViewModel() {

    /**
     * Must be assigned before fetchInsights, or reading identifier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coin: Coin

    val insightsData = N_2<List<Insight>>()

    /**
     * Same object as insightsData, not a copy.
     */
    val insights = insightsData

    fun fetchInsights() {
        val apiClient = ApiClient.instance
        val identifier = coin.identifier
        // The result is delivered through ApiResponseCallback with code 7.
        val callback = ApiResponseCallback(this, 7)
        apiClient.sendGetRequest(ApiClient.BASE_URL + "v2/insights/" + identifier, callback)
    }
}
