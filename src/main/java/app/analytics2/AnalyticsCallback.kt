/*
 * Turns one HTTP response into the resumption of a suspended coroutine, in one of two modes fixed
 * by which constructor built it. List mode parses a JSON array, drops entries without a type, maps
 * the rest, stores the list in the repository's cache under the tag and resumes with it. Single
 * mode parses one object and resumes with its mapped model. Each response or error resumes the
 * continuation once, with either a value or an exception.
 */
package app.analytics2

import analytics.model.PortfolioAnalytics as PortfolioAsset
import app.portfolio.analytics.AnalyticsException
import app.ui.common.ComposeDefaults
import com.google.gson.reflect.TypeToken
import net.api.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AnalyticsCallback private constructor(
    private val mode: Int,
    private val continuation: Continuation<Any?>,
    private val repository: AnalyticsRepository,
    private val tag: String
) : ResponseCallback() {

    /**
     * The two constructors differ only in argument order: repository before tag selects list mode,
     * and tag before repository selects single mode.
     */
    constructor(
        continuation: Continuation<Any?>,
        repository: AnalyticsRepository,
        tag: String
    ) : this(MODE_LIST, continuation, repository, tag)

    constructor(
        continuation: Continuation<Any?>,
        tag: String,
        repository: AnalyticsRepository
    ) : this(MODE_SINGLE, continuation, repository, tag)

    override fun onResponse(response: String) {
        when (mode) {
            MODE_LIST -> {
                try {
                    val assets: List<PortfolioAsset> = repository.gson.fromJson(
                        response,
                        object : TypeToken<List<PortfolioAsset>>() {}.type
                    )
                    val mapper = repository.mapper
                    val converter = repository.converter
                    // For example, three entries, one of them with a null type, give a two-item
                    // list. Each remaining type is converted before the mapper builds the model.
                    val result = assets.toMutableList()
                        .filter { it.type != null }
                        .map { mapper.map(it, converter.convert(it.type!!)) }
                    // The list is cached before resuming, so code that runs after the resume
                    // already finds the entry.
                    repository.cache[tag] = result
                    continuation.resume(result)
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
            else -> {
                try {
                    // A null body or a missing type throws a NullPointerException here, which
                    // becomes the cause of an AnalyticsException.
                    val dtoModel = repository.gson.fromJson(response, PortfolioAsset::class.java)
                    val mapper = repository.mapper
                    val converter = repository.converter
                    continuation.resume(
                        mapper.map(
                            dtoModel!!,
                            converter.convert(dtoModel.type!!)
                        )
                    )
                } catch (e: Exception) {
                    continuation.resumeWithException(
                        AnalyticsException(tag, cause = e)
                    )
                }
            }
        }
    }

    override fun onError(error: String?) {
        when (mode) {
            MODE_LIST -> {
                val statusCode = statusCode
                // Only status 425 gets its own exception type; any other status gets a plain
                // Exception carrying the error text.
                if (statusCode == 425) {
                    continuation.resumeWithException(ComposeDefaults(error, null))
                } else {
                    continuation.resumeWithException(Exception(error))
                }
            }
            else -> {
                // A null error is reported through the cause in this mode.
                if (error != null) {
                    continuation.resumeWithException(
                        AnalyticsException(tag, message = error)
                    )
                } else {
                    continuation.resumeWithException(
                        AnalyticsException(tag, cause = Exception())
                    )
                }
            }
        }
    }

    private companion object {
        const val MODE_LIST = 0
        const val MODE_SINGLE = 1
    }
}
