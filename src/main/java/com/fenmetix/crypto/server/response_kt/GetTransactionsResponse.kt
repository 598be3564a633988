/*
 * Parses a transactions reply off the main thread and hands the list, plus optional coin metadata,
 * to the subclass on the UI thread. The string callback from RequestManager runs in doAsync, fills
 * the two fields, and then calls the abstract typed onResponse inside uiThread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.CoinMetadata
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class GetTransactionsResponse : RequestManager.OnStringResponse() {

    /**
     * Filled in the background block and read in the uiThread block. Entries that TransactionKt
     * cannot parse are left out.
     */
    private val transactions: ArrayList<TransactionKt> = ArrayList()
    private var coinMetadata: CoinMetadata? = null

    abstract fun onResponse(pResponse: List<TransactionKt>, pCoinMetadata: CoinMetadata?)

    override fun onResponse(pResponse: String) {
        doAsync {
            try {
                val jsonObj = JSONObject(pResponse)
                val jsonTransactions = jsonObj.getJSONArray("transactions")
                // Metadata is optional. Without it the field stays null and null is passed on.
                if (jsonObj.has("metadata")) {
                    val metadata = jsonObj.getJSONObject("metadata")
                    coinMetadata = CoinMetadata.fromJson(metadata)
                }
                for (i in 0 until jsonTransactions.length()) {
                    val jsonTransaction = jsonTransactions.getJSONObject(i)
                    val transaction = TransactionKt.fromJsonString(jsonTransaction.toString())
                    if (transaction != null) {
                        transactions.add(transaction)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            uiThread {
                onResponse(transactions, coinMetadata)
            }
        }
    }
}
