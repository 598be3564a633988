/*
 * Wraps the callback-based API client as a suspend call: the caller suspends, and the continuation
 * is handed to the response handler along with this repository.
 */
package app.callbacks

import android.text.TextUtils
import com.google.gson.Gson
import net.api.ApiClient
import net.api.HttpMethod
import kotlin.coroutines.suspendCoroutine

class PortfolioWidgetRepository(
    val gson: Gson
) {

    /**
     * Ids are comma-joined, so {"a","b"} becomes portfolioIds=a,b and an empty set leaves the
     * value blank.
     */
    suspend fun fetchPortfolioPl(
        portfolioIds: Set<String>,
    ) = suspendCoroutine<Any?> { cont ->
        ApiClient.getInstance().request(
            "${ApiClient.baseUrl}v2/widget/portfolio/pl?portfolioIds=${
                TextUtils.join(",", portfolioIds)
            }",
            HttpMethod.GET,
            ApiClient.headersWithAuth(),
            null,
            ResponseHandler(0, cont, this)
        )
    }
}
