/*
 * Parses a top-level JSON array into TransferOptions and passes them to transactionListPostJob on
 * the main thread.
 */
package app.coins.sync

import addtransaction.ManualTransferCallback
import com.fenmetix.crypto.models_kt.TransferOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

suspend fun manualTransferOptionsFetcher(json: String, callback: ManualTransferCallback) {
    val transferOptions = ArrayList<TransferOptions>()
    try {
        val dataArray = JSONArray(json)
        for(e in 0 until dataArray.length()) {
            val `object` = dataArray.getJSONObject(e)
            // Null results are dropped; a JSONException ends the loop, yet options added so far
            // are still posted.
            TransferOptions.fromJson(`object`)?.let { transferOptions.add(it) }
        }
    } catch(e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { transactionListPostJob(callback, transferOptions) }
}
