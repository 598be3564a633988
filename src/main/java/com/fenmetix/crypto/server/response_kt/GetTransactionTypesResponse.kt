/*
 * Reads a response whose top level is a JSON array into TransactionType objects in the background
 * and delivers the list to the abstract onResponse on the UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TransactionType
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONException

abstract class GetTransactionTypesResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String) {
        doAsync {
            val transactionTypes = ArrayList<TransactionType>()
            try {
                val jsonArray = JSONArray(pResponse)
                (0 until jsonArray.length()).forEach {
                    val jsonObject = jsonArray.getJSONObject(it)
                    // Null results from fromJson are skipped, while a non-object element throws
                    // and ends the loop, keeping earlier entries.
                    TransactionType.fromJson(jsonObject)?.let { transactionType ->
                        transactionTypes.add(transactionType)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread {
                onResponse(transactionTypes)
            }
        }
    }

    abstract fun onResponse(pResponse: List<TransactionType>)
}
