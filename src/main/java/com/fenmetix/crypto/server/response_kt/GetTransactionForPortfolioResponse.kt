package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONException
import org.json.JSONObject

/**
 * The answer of `v3/transactions` for one coin in one portfolio, parsed into transactions. Entries
 * that do not parse are skipped; a body that is not the expected object goes to onError.
 */
abstract class GetTransactionForPortfolioResponse : RequestManager.OnStringResponse() {

    abstract fun onResponse(pResponse: List<TransactionKt>)

    override fun onResponse(response: String) {
        val transactions = ArrayList<TransactionKt>()
        try {
            val array = JSONObject(response).getJSONArray("transactions")
            for (i in 0 until array.length()) {
                TransactionKt.fromJsonString(array.getJSONObject(i).toString())?.let { transactions.add(it) }
            }
        } catch (e: JSONException) {
            onError(e.message)
            return
        }
        onResponse(transactions)
    }
}
