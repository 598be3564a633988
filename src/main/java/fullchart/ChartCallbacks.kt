package fullchart

import android.view.View
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.PriveLia
import db.RealmHelper
import net.api.ResponseCallback
import org.json.JSONObject

// Answers of the full-screen chart's requests. Each keeps the points or candles it got on the device (a
// GraphRMModel under the screen's cache key, which the screen reads before asking again) and draws them when
// the screen still shows the range they were asked for.

/** Keeps the answer's `data` array under [cacheKey]; null when the answer holds none. */
private fun saveChart(response: String, cacheKey: String): GraphRMModel? {
    val data = JSONObject(response).optJSONArray("data") ?: return null
    val model = GraphRMModel(cacheKey, data.toString(), System.currentTimeMillis())
    RealmHelper.save(model)
    return model
}

private fun ChartFullScreenActivity.failed(error: String?) {
    chartProgressBar.visibility = View.GONE
    com.fenmetix.crypto.util.Utils.showServerError(this, error)
}

/** A trading pair's candles on its exchange, drawn as they come (never converted). */
class ExchangeCallback(
    private val activity: ChartFullScreenActivity,
    private val pair: PriveLia,
    private val range: Constants.DateRange,
    private val cacheKey: String
) : ResponseCallback() {
    override fun onResponse(response: String) {
        val model = saveChart(response, cacheKey)
        activity.chartProgressBar.visibility = View.GONE
        if (model != null && activity.dateRange == range && activity.priveLia == pair) activity.parseCandleData(model.data, false)
    }

    override fun onError(error: String?) = activity.failed(error)
}

/** A portfolio's value history (all portfolios when [portfolioId] is empty). */
class PortfolioChartCallback(
    private val activity: ChartFullScreenActivity,
    private val portfolioId: String
) : ResponseCallback() {
    private val range = activity.dateRange

    override fun onResponse(response: String) {
        val model = saveChart(response, portfolioId + range.value)
        activity.chartProgressBar.visibility = View.GONE
        if (model != null && activity.dateRange == range) activity.parseLineCache(model)
    }

    override fun onError(error: String?) = activity.failed(error)
}
