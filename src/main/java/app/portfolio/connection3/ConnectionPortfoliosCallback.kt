/*
 * Bridges a string-based ResponseCallback into a suspended coroutine by parsing the reply with the
 * repository's Gson and resuming the held continuation with the result or an exception. The kind
 * field selects the result shape. Kind 0 yields one ConnectionPortfolioDto, taken directly from an
 * object reply or as the first element of an array reply. Any other kind yields the whole list.
 * Parse failures and onError both resume the continuation with an Exception.
 */
package app.portfolio.connection3

import app.coins.dto.ConnectionPortfolioDto
import app.home.actions.PortfolioApi
import com.google.gson.reflect.TypeToken
import net.api.ResponseCallback
import org.json.JSONObject
import org.json.JSONTokener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The continuation is typed Any? so the same class can deliver either a single DTO or a list,
 * depending on kind.
 */
class ConnectionPortfoliosCallback(
    private val continuation: Continuation<Any?>,
    private val repository: PortfolioApi,
    private val kind: Int
) : ResponseCallback() {

    //onResponse
    override fun onResponse(response: String) {
        when (kind) {
            0 -> {
                try {
                    // the response holds either a single portfolio object or a list of portfolios
                    val isObject = JSONTokener(response).nextValue() is JSONObject
                    // JSONTokener reads only the first value, so only a reply that opens as an
                    // object takes this branch; an array or any other reply is parsed as a list.
                    val portfolio = if (isObject) {
                        repository.gson.fromJson<ConnectionPortfolioDto>(
                            response,
                            object : TypeToken<ConnectionPortfolioDto>() {}.type
                        )
                    } else {
                        // An empty array makes first() throw, which the catch below turns into a
                        // resumed exception.
                        repository.gson.fromJson<List<ConnectionPortfolioDto>>(
                            response,
                            object : TypeToken<List<ConnectionPortfolioDto>>() {}.type
                        ).first()
                    }
                    continuation.resume(portfolio)
                } catch (ex: java.lang.Exception) {
                    // Only the localized message is carried over, so the awaiting caller loses the
                    // original exception type and stack trace.
                    continuation.resumeWithException(java.lang.Exception(ex.localizedMessage))
                }
            }
            else -> {
                try {
                    continuation.resume(
                        repository.gson.fromJson<List<ConnectionPortfolioDto>>(
                            response,
                            object : TypeToken<List<ConnectionPortfolioDto>>() {}.type
                        )
                    )
                } catch (ex: java.lang.Exception) {
                    continuation.resumeWithException(java.lang.Exception(ex.localizedMessage))
                }
            }
        }
    }

    //onSuccess
    // The callers resume with app.results.CurrencyConverter.parseResult(response) (not in the tree): the
    // failure result Kotlin's resumeWithException builds, carrying the error.
    override fun onError(response: String?) {
        when (kind) {
            // Both kinds fail the same way, with the raw error body, possibly null, as the
            // exception message.
            0 -> continuation.resumeWithException(Exception(response))
            else -> continuation.resumeWithException(Exception(response))
        }
    }
}
