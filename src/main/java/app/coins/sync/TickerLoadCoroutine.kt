package app.coins.sync

import app.callbacks2.ResponseCallback
import app.insights.InsightsViewModel
import com.fenmetix.crypto.coin_details.insights.Insight
import com.fenmetix.crypto.coin_details.insights.InsightJsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

suspend fun TickerLoadCoroutine(json: String, presenter: ResponseCallback) {
    val data = ArrayList<Insight>()
    try {
        val jsonArray = JSONArray(json)
        var i = 0
        val length = jsonArray.length()
        while (i < length) {
            val insight = InsightJsonParser.parseInsight(jsonArray.getJSONObject(i))
            if (insight != null) {
                data.add(insight)
            }
            i++
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        val viewModel = presenter.target as InsightsViewModel
        viewModel.mutableLoading.postValue(false)
        viewModel.insightsData.postValue(data)
    }
}
