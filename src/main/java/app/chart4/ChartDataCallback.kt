/*
 * Handles the chart data reply for one coin and date range: type 0 treats it as candle data, and
 * any other type as line data. Both paths parse the JSON into a GraphRMModel and draw it only
 * while the activity's dateRange still equals the requested range, so a late reply for a range the
 * user has left is dropped. The progress bar is still hidden in that case. A null model or a
 * JSONException leaves the progress bar as it is.
 */
package app.chart4

import android.view.View
import com.fenmetix.crypto.Constants.DateRange as CtaType
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.models.GraphRMModel
import net.api.ResponseCallback
import org.json.JSONException
import org.json.JSONObject

class ChartDataCallback(
    val activity: ChartFullScreenActivity,
    val coinId: String,
    val range: CtaType,
    val type: Int
) : ResponseCallback() {

    override fun onResponse(response: String) {
        when (type) {
            0 -> {
                try {
                    val graphJson = JSONObject(response)
                    val model =
                        GraphRMModel.getAverageCandleGraph(activity.coin!!.identifier, coinId, range, graphJson)
                    if (model != null) {
                        if (range == activity.dateRange) {
                            // Candles are drawn only if the data ends within one interval of now;
                            // for example, if getIntervalMillis returns 3,600,000, data that ended
                            // 5,400,000 ms ago is skipped.
                            if (System.currentTimeMillis() - model.endTime <= activity.getIntervalMillis(activity.dateRange)) {
                                activity.parseCandleData(model.data, activity.isOtherCurrency)
                            }
                        }
                        activity.chartProgressBar.visibility = View.GONE
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            }
            else -> {
                try {
                    val graphJson = JSONObject(response)
                    val model = GraphRMModel.fromFenmetixJson(coinId, range, graphJson)
                    if (model != null) {
                        if (range == activity.dateRange) {
                            activity.parseLineCache(model)
                        }
                        activity.chartProgressBar.visibility = View.GONE
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            }
        }
    }

    /**
     * On failure, candle mode shows a server error, while line mode makes the line chart visible
     * again; both hide the progress bar.
     */
    override fun onError(response: String?) {
        when (type) {
            0 -> {
                activity.chartProgressBar.visibility = View.GONE
                com.fenmetix.crypto.util.Utils.showServerError(activity, response)
            }
            else -> {
                activity.lineChart.visibility = View.VISIBLE
                activity.chartProgressBar.visibility = View.GONE
            }
        }
    }

}
