/*
 * Parses a top-level JSON array into TransactionType items and passes them to
 * transactionTypeDisplayJob on the main thread, where the selection screen's list is filled.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.models_kt.TransactionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

suspend fun portfolioSyncCoroutine(json: String, response: ResponseCallback) {
    val currencies = ArrayList<TransactionType>()
    try {
        val dataArray = JSONArray(json)
        for(e in 0 until dataArray.length())
            // Items that fromJson maps to null are skipped.
            TransactionType.fromJson(dataArray.getJSONObject(e))?.let { currencies.add(it) }
    } catch(e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { transactionTypeDisplayJob(response, currencies) }
}
