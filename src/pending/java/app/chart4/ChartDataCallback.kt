package app.chart4

import android.view.View
import app.di2.CtaType
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity
import com.fenmetix.crypto.models.GraphRMModel
import network.ResponseCallback
import org.json.JSONException
import org.json.JSONObject

class ChartDataCallback(
    val activity: ChartFullScreenActivity,
    val coinId: String,
    val range: CtaType,
    val type: Int
) : ResponseCallback() {

    override fun onSuccess(response: String) {
        when (type) {
            0 -> {
                // A JSON parse error is only logged; the progress bar stays visible in that case.
                try {
                    val graphJson = JSONObject(response)
                    val model =
                        GraphRMModel.getAverageCandleGraph(activity.coin!!.identifier, coinId, range, graphJson)
                    if (model != null) {
                        // A response for a range the user has already left is dropped, so a slow
                        // request cannot overwrite the current chart.
                        if (range == activity.dateRange) {
                            // Type 0 also skips data whose end time is older than the update
                            // interval of the current range.
                            if (System.currentTimeMillis() - model.endTime <= ChartFullScreenActivity.getUpdateInterval(activity.dateRange)) {
                                activity.showChartData(model.data, ChartFullScreenActivity.getDefaultChartType())
                            }
                        }
                        // The spinner is hidden whenever a model was built, even when the data was
                        // not shown; a null model leaves it on screen.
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
                            ChartFullScreenActivity.showGraph(activity, model)
                        }
                        activity.chartProgressBar.visibility = View.GONE
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            }
        }
    }

    override fun onFailure(response: String?) {
        when (type) {
            0 -> {
                activity.chartProgressBar.visibility = View.GONE
                activity.onChartLoadFailed()
            }
            else -> {
                // Type 1 brings the chart back into view on failure, while type 0 hands the
                // failure to the activity.
                activity.lineChart.visibility = View.VISIBLE
                activity.chartProgressBar.visibility = View.GONE
            }
        }
    }

}
