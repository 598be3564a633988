/*
 * Parses a JSON array of portfolios, keeping both its re-serialized text and the PortfolioKt
 * objects, and delivers both through deliverPortfolioList on the main dispatcher.
 */
package app.coins.sync

import com.fenmetix.crypto.models_kt.PortfolioKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.syncPortfolioList(json: String, owner: PortfolioCallbackBase) {
    val rawHolderRef = Ref.ObjectRef<Any?>()
    // Starting with an empty string keeps the String cast in deliverPortfolioList valid when the
    // input fails to parse as an array.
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
    withContext(Dispatchers.Main) { deliverPortfolioList(owner, rawHolderRef, list) }
}
