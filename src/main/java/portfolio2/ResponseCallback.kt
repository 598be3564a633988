package portfolio2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a suspended request with the server's raw answer. Kinds 11 (v2/csv/coins) and 12
 * (v2/csv/transactions) are the CSV exports (FetchCsvCoroutine); an error answer resumes with
 * the server's message as the failure.
 */
class ResponseCallback(private val continuation: Continuation<String>, private val kind: Int) : net.api.ResponseCallback() {
    override fun onResponse(response: String) {
        continuation.resume(response)
    }

    override fun onError(error: String?) {
        continuation.resumeWithException(IllegalStateException(error))
    }
}
