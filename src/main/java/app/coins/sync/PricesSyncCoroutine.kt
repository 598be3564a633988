package app.coins.sync

import com.fenmetix.crypto.models_kt.GasPrices
import com.google.gson.JsonParseException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

suspend fun PricesSyncCoroutine(handler: PricesResponseHandler, json: String) {
    val result = Ref.ObjectRef<GasPrices?>()
    try {
        result.element = handler.gson.fromJson(
            json,
            GasPrices::class.java
        )
        result.element?.fast?.type = "Fast"
        result.element?.instant?.type = "Instant"
        result.element?.standard?.type = "Standard"
    } catch (e: JSONException) {
        e.printStackTrace()
    } catch (e: JsonParseException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        handler.onGasPricesLoaded(result.element)
    }
}
