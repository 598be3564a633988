package net.api

import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_accounts.model.MultipleAccountModel
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The app's suspending calls to its backend (the connection hub's API-sync page:
 * ConnectionViewModel.loadPortfoliosIfNeeded for a connection with several accounts).
 */
class ApiService {

    /**
     * The accounts the keys in [params] reach on the exchange of connection [type]
     * (v4/portfolios/exchange/accounts): each with its name and, for one the exchange refused, the
     * reason; the multiple-accounts sheet offers them.
     */
    suspend fun fetchConnectionTypes(type: Int, params: Map<String, String>): List<MultipleAccountModel> = suspendCoroutine { cont ->
        val body = JSONObject().put("exchangeType", type).put("additionalInfo", JSONObject(params))
        ApiClient.getInstance().send(ApiClient.BASE_URL + "v4/portfolios/exchange/accounts", "POST", ApiClient.headersWithAuth(),
            body.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    try {
                        val array = JSONArray(response)
                        cont.resume((0 until array.length()).map { i ->
                            val o = array.getJSONObject(i)
                            val error = if (o.isNull("errorMessage")) null else o.getString("errorMessage")
                            MultipleAccountModel(o.getString("type"), o.optString("name").takeIf { it.isNotEmpty() && !o.isNull("name") },
                                if (o.isNull("icon")) null else o.getString("icon"),
                                if (error == null) R.drawable.ic_16_success_green else R.drawable.ic_warning_16, error)
                        })
                    } catch (e: JSONException) {
                        cont.resumeWithException(e)
                    }
                }

                override fun onError(error: String?) {
                    cont.resumeWithException(Exception(error))
                }
            })
    }

    /** The coins whose significant-change notifications are on (v2/settings/significant-coin), as answered. */
    suspend fun getCoinsSignificant(): String = suspendCoroutine { cont ->
        ApiClient.getInstance().send(ApiClient.BASE_URL + "v2/settings/significant-coin", "GET", ApiClient.headersWithAuth(), null,
            object : ResponseCallback() {
                override fun onResponse(response: String) = cont.resume(response)

                override fun onError(error: String?) = cont.resumeWithException(Exception(error))
            })
    }
}
