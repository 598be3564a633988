/*
 * Completes a suspended portfolio request, and which way it does so depends on the constructor
 * used. The first constructor (kind 0) hands the response string straight to the continuation; on
 * an HTTP 404 it removes the portfolio from PortfolioCache and then fails with
 * NoSuchElementException. The second constructor (kind 1) parses a PortfolioDTO, stores it in the
 * cache for the selection type, calls onPortfoliosUpdated and resumes with the mapped model. Its
 * errors record the server's message on the cached portfolio before failing. Every path resumes
 * the continuation, either with a value or with an exception.
 */
package app.portfolio2

import net.api.ResponseCallback
import app.portfolio.PortfolioDTO
import app.portfolio.PortfolioErrorDTO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.NoSuchElementException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PortfolioSyncCallback : ResponseCallback {

    /**
     * Set by the constructor used: 0 for the first, 1 for the second; any value other than 0 takes
     * the else branches.
     */
    val kind: Int
    /**
     * Holds portfolios per PortfolioSelectionType and, for kind 1, also supplies gson and toModel.
     */
    val service: PortfolioCache
    val selectionType: PortfolioSelectionType
    val continuation: Continuation<Any?>
    /**
     * Can be null only through the first constructor; when it is null, a 404 removes nothing from
     * the cache.
     */
    val portfolioId: String?

    constructor(continuation: Continuation<Any?>, portfolioId: String?, service: PortfolioCache, selectionType: PortfolioSelectionType) : super() {
        this.service = service
        this.selectionType = selectionType
        this.continuation = continuation
        this.portfolioId = portfolioId
        kind = 0
    }

    constructor(service: PortfolioCache, selectionType: PortfolioSelectionType, continuation: Continuation<Any?>, portfolioId: String) : super() {
        this.service = service
        this.selectionType = selectionType
        this.continuation = continuation
        this.portfolioId = portfolioId
        kind = 1
    }

    override fun onResponse(response: String) {
        when (kind) {
            0 -> {
                continuation.resume(response)
            }

            else -> {
                try {
                    val record = service.gson.fromJson(response, PortfolioDTO::class.java)
                    // The record enters the cache, with the third argument passed as true, before
                    // onPortfoliosUpdated runs.
                    service.putPortfolio(record, selectionType, true)
                    service.onPortfoliosUpdated(selectionType)
                    continuation.resume(service.toModel(record))
                } catch (ex: Exception) {
                    // Any parse or cache failure becomes an IllegalArgumentException whose message
                    // starts with syncPortfolio, followed by the cause's localized message.
                    continuation.resumeWithException(IllegalArgumentException("syncPortfolio ${ex.localizedMessage}"))
                }
            }
        }
    }

    override fun onError(errorResponse: String?) {
        when (kind) {
            0 -> {
                // Only statusCode 404 (HttpURLConnection.HTTP_NOT_FOUND) removes the cached
                // portfolio; any other status, e.g. 500, fails with a plain Exception carrying the
                // error text.
                if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    portfolioId?.let { service.removePortfolio(it, selectionType) }
                    continuation.resumeWithException(NoSuchElementException(errorResponse))
                } else {
                    continuation.resumeWithException(Exception(errorResponse))
                }
            }

            else -> {
                if (errorResponse != null) {
                    try {
                        // A body without a message string throws JSONException, which is ignored,
                        // so portfolioError stays unchanged; apke defaults to false when it is
                        // absent.
                        val message = JSONObject(errorResponse).getString("message")
                        val apke = JSONObject(errorResponse).optBoolean("apke", false)
                        portfolioId?.let { service.findPortfolio(it, selectionType) }?.portfolioError = PortfolioErrorDTO(message, apke)
                    } catch (ex: JSONException) {}
                }
                // The continuation fails with the raw error text whether or not the body parsed.
                continuation.resumeWith(Result.failure(Exception(errorResponse)))
            }
        }
    }
}
