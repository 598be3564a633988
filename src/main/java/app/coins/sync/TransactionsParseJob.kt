/*
 * Splits a JSON object into its "transactions" and "portfolios" arrays, parses each entry into
 * TransactionKt or PortfolioKt, and hands both lists plus the raw portfolios text to
 * portfolioDeliverJob on the main thread. Each section has its own error handling, so a fault in
 * one does not discard the other.
 */
package app.coins.sync

import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun transactionsParseJob(json: String, callback: PortfolioCallbackBase) {
    var transactionList = ArrayList<TransactionKt>()
    val portfolios = ArrayList<PortfolioKt>()
    var portfoliosJson = ""
    try {
        val obj = JSONObject(json)
        // A missing key skips the section, leaving its list empty rather than throwing.
        if(obj.has("transactions"))
            try {
                obj.getJSONArray("transactions").apply {
                    for(e in 0 until length()) {
                        getJSONObject(e).toString().let {
                            // Each element is turned back into a string for fromJsonString; null
                            // results are skipped.
                            TransactionKt.fromJsonString(it)?.let { transactionList.add(it) }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        if(obj.has("portfolios"))
            try {
                obj.getJSONArray("portfolios").apply {
                    portfoliosJson = obj.getJSONArray("portfolios").toString()
                    for(e in 0 until length())
                        getJSONObject(e).toString().let {
                            PortfolioKt.fromJsonString(it)?.let { portfolios.add(it) }
                        }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
    } catch(e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        portfolioDeliverJob(callback, portfoliosJson, portfolios, transactionList) }
}
