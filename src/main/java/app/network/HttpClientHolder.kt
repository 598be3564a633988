/*
 * Builds one HttpClient per holder on first access to client, using the context, user agent and
 * the settings object shared by all holders, and records each built client in the volatile
 * sharedClient, so the most recently built one is visible there to other threads.
 */
package app.network

import android.content.Context
import app.mapping.FilterPortfoliosUseCase
import app.util.HttpClient

class HttpClientHolder(val context: Context, val userAgent: String) {

    val client: HttpClient by lazy { buildHttpClient2() }

    private fun buildHttpClient2(): HttpClient {
        val httpClient = HttpClient(context, sharedSettings, userAgent)
        sharedClient = httpClient
        return httpClient
    }

    companion object {
        @JvmField
        val sharedSettings = FilterPortfoliosUseCase()

        @JvmField
        @Volatile
        var sharedClient: HttpClient? = null
    }
}
