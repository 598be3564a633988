package app.taltedex

import com.google.gson.Gson
import net.api.ResponseCallback

/** Answer of [net.api.ApiClient.postCoinPrices]; kind 1 (favorites sync) tells [callback] whether the server took it. */
class PostCoinPricesCallback(
    private val callback: ((Boolean) -> Unit)?,
    private val gson: Gson,
    private val kind: Int
) : ResponseCallback() {

    override fun onResponse(response: String) {
        callback?.invoke(true)
    }

    override fun onError(error: String?) {
        callback?.invoke(false)
    }
}
