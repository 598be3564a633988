package repository

import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The connection kinds an exchange account offers (the OAuth page's OauthActivityResultHandler for
 * connections with several accounts): v4/portfolios/exchange/types answers the account types the
 * authorization reaches (spot, margin, futures...), which the page then connects.
 */
class ConnectionRepository {

    suspend fun fetchAvailableTypes(exchangeType: Int, params: Map<String, String>): List<String> = suspendCoroutine { cont ->
        val body = JSONObject().put("exchangeType", exchangeType).put("additionalInfo", JSONObject(params))
        ApiClient.getInstance().send(ApiClient.BASE_URL + "v4/portfolios/exchange/types", "POST", ApiClient.headersWithAuth(),
            body.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    try {
                        val array = JSONArray(response)
                        cont.resume((0 until array.length()).map { array.getString(it) })
                    } catch (e: JSONException) {
                        cont.resumeWithException(e)
                    }
                }

                override fun onError(error: String?) {
                    cont.resumeWithException(Exception(error))
                }
            })
    }
}
