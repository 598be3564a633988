/*
 * Turns a server reply holding an "orders" array into order-history items on a background thread,
 * then delivers them to the subclass on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.OrderHistory
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GetOrderHistoryResponse: RequestManager.OnStringResponse() {
    abstract fun onResponse(pResponse: List<OrderHistory>)

    /**
     * Kotlin picks the list overload by argument type when this calls back. A missing "orders" key
     * or malformed JSON gives an empty list, and a failure partway through gives the items parsed
     * so far.
     */
    override fun onResponse(pResponse: String) {
        doAsync {
            val historyList: ArrayList<OrderHistory> = ArrayList()
            try {
                val ordersArray: JSONArray = JSONObject(pResponse).getJSONArray("orders")
                for (i in 0 until ordersArray.length()) {
                    val item: JSONObject = ordersArray.getJSONObject(i)
                    val historyItem: OrderHistory? = OrderHistory.fromJson(item)
                    if (historyItem != null) historyList.add(historyItem)
                }
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread { onResponse(historyList) }
        }
    }
}
