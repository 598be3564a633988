/*
 * Reads "orderUrl" and, on the main dispatcher, publishes it to the order state and then clears
 * loading.
 */
package app.coins.sync

import app.order.OrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun ParseOrderUrlJson(json: String, viewModel: OrderViewModel) {
    var orderUrl: String? = null
    try {
        orderUrl = JSONObject(json).getString("orderUrl")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        val state = viewModel.state
        // If parsing failed, the previous orderUrl is left untouched, but loading is still
        // cleared.
        orderUrl?.let {
            state.orderUrl.l(it)
        }
        state.loading.l(false)
    }
}
