/*
 * Parses a server reply of open orders off the main thread and hands the resulting list to a
 * subclass callback on the UI thread. Subclasses implement the list overload, while RequestManager
 * calls the string overload with the raw body.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models.OpenOrder
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class GetOpenOrdersResponse: RequestManager.OnStringResponse() {
    abstract fun onResponse(pResponse: List<OpenOrder>)

    override fun onResponse(pResponse: String) {
        doAsync {
            val openOrders: ArrayList<OpenOrder> = ArrayList()
            try {
                val ordersArray: JSONArray = JSONObject(pResponse).getJSONArray("orders")
                for (i in 0 until ordersArray.length()) {
                    // Entries that fromJson returns null for are skipped, and a JSONException
                    // stops the loop but keeps the orders already added.
                    val order: OpenOrder? = OpenOrder.fromJson(ordersArray.getJSONObject(i))
                    if (order != null) openOrders.add(order)
                }
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread { onResponse(openOrders) }
        }
    }
}
