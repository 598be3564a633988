/*
 * Parses a single JSON object and delivers it on the main dispatcher through
 * deliverPortfolioObject.
 */
package app.coins.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.parsePortfolioJson(json: String, owner: PortfolioCallbackBase) {
    val objectHolderRef = Ref.ObjectRef<Any?>()
    // Seeding an empty JSONObject means bad input delivers an empty object, so the JSONObject cast
    // downstream still holds.
    objectHolderRef.element = JSONObject()
    try {
        objectHolderRef.element = JSONObject(json)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) { deliverPortfolioObject(owner, objectHolderRef) }
}
