/*
 * Handles the reply to a portfolio chart request for one HeaderHolder. An error only refreshes the
 * header values and hides the chart spinner. A response is parsed into a GraphRMModel for cacheKey
 * and the holder's selected range, and it is saved inside an asynchronous Realm transaction. When
 * that transaction ends, the chart is redrawn from the database and the spinner is hidden, on both
 * success and failure.
 */
package com.fenmetix.crypto.portfolio.adapter

import android.view.View

import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.server.RequestManager

import io.realm.Realm

import org.json.JSONException
import org.json.JSONObject

class LineChartResponse constructor(
    private val holder: PortfolioAdapter.HeaderHolder,
    private val cacheKey: String
) :

    RequestManager.OnStringResponse() {

    override fun onError(pMessage: String?) {
        holder.updateValues()
        holder.chartProgressBar.visibility = View.GONE
    }

    override fun onResponse(pResponse: String?) {
        DBHelper.executeTransactionAsync(
            Realm.Transaction { realm ->
                try {
                    val graph = GraphRMModel
                        .getPortfolioGraph(cacheKey, holder.selectedDateRange, JSONObject(pResponse))
                    // Nothing is written when getPortfolioGraph returns null. A JSONException is
                    // only logged, so the transaction can still succeed and the success callback
                    // draws whatever is already stored.
                    graph?.apply { realm.copyToRealmOrUpdate(this) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Realm.Transaction.OnSuccess {
                // createDefaultOrGetGraph pads a missing or one-point graph to two points, but
                // showLineChart may still refuse the result as stale.
                holder.showLineChart(holder.createDefaultOrGetGraph(cacheKey))
                holder.chartProgressBar.visibility = View.GONE
            },
            Realm.Transaction.OnError {
                // The failure path reads the row directly by cacheKey plus the range value, with
                // no padding. If that row is missing or shorter than two points, showLineChart
                // draws nothing.
                holder.showLineChart(
                    DBHelper.getObject(
                        GraphRMModel::class.java, cacheKey + holder.selectedDateRange.value
                    )
                )
                holder.chartProgressBar.visibility = View.GONE
            }
        )
    }

}
