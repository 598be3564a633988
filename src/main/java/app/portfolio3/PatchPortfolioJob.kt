/*
 * Sends a signed PATCH carrying the portfolio id and a fixed piVersion, then suspends until
 * PortfolioSyncCallback resumes the continuation with a model. If the view is not the
 * all-portfolios view, that model is published as the selected portfolio. Afterwards the next
 * pending id is handed to syncPortfolio, so a batch of ids is worked through one request at a
 * time.
 */
package app.portfolio3

import net.api.ApiClient
import net.api.HttpMethod
import app.portfolio2.PortfolioSyncCallback
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.coroutines.suspendCoroutine
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

// Patch the portfolio remotely, then resume selection syncing.
internal suspend fun PortfolioViewModel.patchPortfolio(
    portfolioId: String,
    type: PortfolioSelectionType,
    pendingIds: MutableList<String>,
) {
    val repository = this.repository
    // The coroutine stays suspended until the callback resumes this continuation, and
    // suspendCoroutine allows it to be resumed only once.
    val model = suspendCoroutine<Any?> { continuation ->
        ApiClient.instance.sendSigned(
            ApiClient.baseUrl + "v5/portfolios",
            HttpMethod.PATCH, ApiClient.headersWithAuth(),
                JSONObject().apply {
                    // If put throws, the exception is only printed and the request is still sent
                    // with whatever fields were set.
                    try {
                        put("portfolioId", portfolioId)
                        put("piVersion", "v6")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }.toString().toRequestBody(ApiClient.jsonMediaType),
            PortfolioSyncCallback(repository, type, continuation, portfolioId)
        )
    }
    if (!isAllPortfolios()) {
        // The cast throws if the callback resumed with anything other than a PortfolioModel, null
        // included.
        publishSelectedPortfolio(model as PortfolioModel)
    }

    if (!pendingIds.isEmpty()) {
        // removeAt(0) shrinks the shared list in place before passing it on. Pending ids [a, b]
        // sync a next with [b] still pending.
        syncPortfolio(pendingIds.removeAt(0), pendingIds, type)
    }
}
