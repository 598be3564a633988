/*
 * Parses a JSON array of portfolios like syncPortfolioList, but for a ResponseCallback owner,
 * passing the re-serialized array text and the parsed list to storePortfolios on the main
 * dispatcher.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.models_kt.PortfolioKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.loadPortfolioList(json: String, owner: ResponseCallback) {
    val rawHolderRef = Ref.ObjectRef<Any?>()
    // This empty string is what reaches storePortfolios when the input isn't a JSON array.
    rawHolderRef.element = ""
    val list = ArrayList<PortfolioKt>()
    try {
        val jsonArray = JSONArray(json)
        rawHolderRef.element = jsonArray.toString()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray[i] as JSONObject
            // Entries that fromJsonString rejects with null are left out.
            PortfolioKt.fromJsonString(jsonObject.toString())?.let { list.add(it) }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { storePortfolios(owner, rawHolderRef, list) }
}
