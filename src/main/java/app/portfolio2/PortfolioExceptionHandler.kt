package app.portfolio2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Hands a failure of PortfolioFetchCallback's launched work back to the caller waiting on [continuation]. */
class PortfolioExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val continuation: Continuation<Any?>,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) =
        continuation.resumeWith(Result.failure(exception))
}
