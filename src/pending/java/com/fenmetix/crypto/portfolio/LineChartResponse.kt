/*
 * Receives the result of the portfolio graph request for one header holder. An error only hides
 * the chart spinner. A response is parsed and saved in an async Realm transaction, and the chart
 * is redrawn after that.
 */
package com.fenmetix.crypto.portfolio

import android.view.View
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.server.RequestManager
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject

/**
 * Stores the fetched portfolio graph and shows it; if storing fails,
 * the cached graph for the selected date range is shown instead.
 */
internal class LineChartResponse constructor(private val holder: PortfolioAdapter.HeaderHolder, private val portfolioId: String) : RequestManager.OnStringResponse {
    override fun onError(errorMsg: String?) {
        holder.chartProgressBar.visibility = View.GONE
    }

    override fun onResponse(response: String?) {
        DBHelper.executeTransactionAsync(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                try {
                    // A JSON error is caught inside the transaction, so the transaction still
                    // commits and onSuccess runs.
                    val graphRMModel = GraphRMModel.getPortfolioGraph(portfolioId, holder.selectedDateRange, JSONObject(response))
                    graphRMModel?.let { realm.copyToRealmOrUpdate(it) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }, object : Realm.Transaction.OnSuccess {
            override fun onSuccess() {
                // Padding here lets an empty or one-point graph still reach the two points that
                // showLineChart needs.
                holder.showLineChart(holder.createDefaultOrGetGraph(portfolioId))
                holder.chartProgressBar.visibility = View.GONE
            }
        }, object : Realm.Transaction.OnError {
            override fun onError(error: Throwable) {
                // The stored graph is used as it is, so a missing or one-point graph draws
                // nothing.
                holder.showLineChart(DBHelper.getObject(GraphRMModel::class.java, portfolioId + holder.selectedDateRange.value))
                holder.chartProgressBar.visibility = View.GONE
            }
        })
    }

}
