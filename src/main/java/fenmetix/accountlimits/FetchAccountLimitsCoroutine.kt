/*
 * Suspends until the ResponseHandler is given the continuation and resumes it. The request is an
 * authenticated GET to the limit accounts endpoint under the API base URL.
 */
package fenmetix.accountlimits

import account.limits.AccountLimitsModel
import app.callbacks.ResponseHandler
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine

suspend fun AccountLimitsViewModel.fetchAccountLimits(): List<AccountLimitsModel> {
    return suspendCoroutine { continuation ->
        ApiClient.instance.getWithAuthHeaders(
            ApiClient.baseUrl + "v2/limit/accounts",
            ResponseHandler(15, repository, continuation, false)
        )
    }
}
