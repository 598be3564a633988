/*
 * Fetches one page of the connections onboarding can offer and turns ApiClient's callback into a
 * suspend call. getPortfolios builds the query URL and waits for the answer. On success it parses
 * the JSON array with Gson and resumes the caller with one UI row per entry. On failure it resumes
 * the caller with an exception carrying the error text.
 */
package com.fenmetix.crypto.onboarding.repository

import app.coins.dto.UiConnectionPortfolioModel
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import java.net.URLEncoder

/**
 * The exchanges and wallets onboarding offers to connect (v7/portfolios/support), a page of [limit]
 * from [offset], narrowed to names holding [query]; each one a list row (UiConnectionPortfolioModel).
 */
class OnBoardingPortfoliosRepository {

    /**
     * Suspends until ApiClient answers. The offset is sent as skip, so limit 20 and offset 40 ask
     * for skip=40&limit=20. A null query is sent as an empty, URL-encoded searchText.
     */
    suspend fun getPortfolios(limit: Int, offset: Int, query: String?): List<UiConnectionPortfolioModel> =
        suspendCancellableCoroutine { continuation ->
            val url = ApiClient.baseUrl + "v7/portfolios/support?skip=" + offset + "&limit=" + limit +
                "&searchText=" + URLEncoder.encode(query ?: "", "UTF-8")
            ApiClient.instance.get(url, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val portfolios: List<ConnectionPortfolio> =
                        Gson().fromJson(response, object : TypeToken<List<ConnectionPortfolio>>() {}.type)
                    // Each parsed ConnectionPortfolio becomes one UiConnectionPortfolioModel, in
                    // the order the server sent them.
                    continuation.resume(portfolios.map { UiConnectionPortfolioModel(it) })
                }

                // A null error still ends the call, as an Exception whose message is null.
                override fun onError(error: String?) = continuation.resumeWithException(Exception(error))
            })
        }
}
