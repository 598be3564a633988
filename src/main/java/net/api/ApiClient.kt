package net.api

import app.network.ResponseCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder

/** TEMP start: the members the portfolio screens call, until the start part's ApiClient lands. */
object ApiClient {
    @JvmStatic
    val baseUrl: String = System.getProperty("api.base.url") ?: "https://api.portfolio-tracker.example/"

    private val client = OkHttpClient()

    @JvmStatic
    fun headersWithAuth(): Map<String, String> = emptyMap()

    @JvmStatic
    fun toQueryString(json: String): String {
        val obj = JSONObject(json)
        val pairs = obj.keys().asSequence().filter { !obj.isNull(it) }
            .map { "$it=" + URLEncoder.encode(obj.get(it).toString(), "UTF-8") }.toList()
        return if (pairs.isEmpty()) "" else pairs.joinToString("&", "?")
    }

    @JvmStatic
    fun get(url: String, selectionData: String?, callback: ResponseCallback) =
        send(Request.Builder().url(url).apply { selectionData?.let { header("share-token", it) } }.build(), callback)

    @JvmStatic
    fun delete(tag: Any?, url: String, method: HttpMethod, headers: Map<String, String>, body: String?, callback: ResponseCallback) =
        send(Request.Builder().url(url).headers(headers.toHeaders())
            .method(method.name, body?.toRequestBody("application/json".toMediaType())).build(), callback)

    @JvmStatic
    fun fetchPortfolio(callback: ResponseCallback, json: String, selectionData: String?, shared: Boolean) =
        get(baseUrl + (if (shared) "v2/shared_portfolio" else "v8/portfolio") + toQueryString(json), selectionData, callback)

    private fun send(request: Request, callback: ResponseCallback) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback.onError(e.localizedMessage)
            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string().orEmpty()
                if (response.isSuccessful) callback.onResponse(body) else callback.onError(body.ifEmpty { response.message })
            }
        })
    }
}
