package app.coins.sync

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.models.Exchange
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun ExchangeLoader(json: String, presenter: ResponseCallback) {
    val data = Ref.ObjectRef<Exchange?>()
    data.element = Exchange()
    try {
        data.element = Exchange.fromJson(JSONObject(json).getJSONObject("exchange"))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        ShowExchangeInfo(presenter, data.element)
    }
}
