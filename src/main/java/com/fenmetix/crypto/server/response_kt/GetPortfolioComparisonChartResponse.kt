/*
 * Builds comparison chart series from up to ten portfolios. It then walks the "percents" timeline
 * and adds one point per timestamp to each series before handing the list to the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.PortfolioComparison
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

abstract class GetPortfolioComparisonChartResponse: RequestManager.OnStringResponse() {
    abstract fun onResponse(pPortfolioComparisonList: MutableList<PortfolioComparison>)
    override fun onResponse(pResponse: String) {
        doAsync {
            val portfolioComparisonList = mutableListOf<PortfolioComparison>()
            val jsonObject = JSONObject(pResponse)
            val portfoliosArray = jsonObject.getJSONArray("portfolios")
            val percentsArray = jsonObject.getJSONArray("percents")
            for (i in 0 until portfoliosArray.length()) {
                val portfolio = portfoliosArray.getJSONObject(i)
                val portfolioComparison = PortfolioComparison.fromJson(portfolio)
                portfolioComparison?.let { portfolioComparisonList.add(it) }
                // only the first 10 portfolios are compared
                if (portfolioComparisonList.size == 10) break
            }
            for (i in 0 until percentsArray.length()) {
                // Each entry is a pair of a time in seconds and an object that maps portfolio
                // identifiers to percentages.
                val percentsItem = percentsArray.getJSONArray(i)
                // seconds to milliseconds
                val time = percentsItem.getLong(0) * 1000
                val percents = percentsItem.getJSONObject(1)
                for (portfolioComparison: PortfolioComparison in portfolioComparisonList) {
                    var percent: Double? = null
                    if (percents.has(portfolioComparison.identifier))
                        percent = percents.getDouble(portfolioComparison.identifier)
                    // Every series gets a point for every timestamp, with null where its
                    // identifier is absent, so all series stay the same length. For example, given
                    // [1500, {"a": 2.5}], portfolio a gets [1500000.0, 2.5] and any other
                    // portfolio gets [1500000.0, null].
                    portfolioComparison.percents.add(listOf(time.toDouble(), percent))
                }
            }
            uiThread { onResponse(portfolioComparisonList) }
        }
    }

}
