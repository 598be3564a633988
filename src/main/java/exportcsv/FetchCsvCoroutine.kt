/*
 * Builds the CSV endpoint URL for a tab and suspends until the request's callback resumes the
 * continuation with the response text.
 */
package exportcsv

import android.text.TextUtils
import net.api.ApiClient
import kotlin.coroutines.suspendCoroutine
import portfolio2.ResponseCallback

internal suspend fun ExportDataViewModel.fetchCsv(
    csvType: HistoryTab
): String {
    val path = when (csvType) {
        HistoryTab.Transaction -> "v2/csv/transactions"
        else -> "v2/csv/coins"
    }
    // Kind of response handling ResponseCallback applies for each endpoint
    val callbackType = when (csvType) {
        HistoryTab.Transaction -> 12
        else -> 11
    }
    val path1 = ApiClient.BASE_URL + path
    // TextUtils.isEmpty is true for both null and "", so either leaves the URL as, for example,
    // BASE_URL + "v2/csv/coins" with no query.
    val url = if (!TextUtils.isEmpty(portfolioId)) {
        path1 + "?portfolioId=" + portfolioId
    } else {
        path1
    }
    // Returns whatever String ResponseCallback resumes with; if the continuation is never resumed,
    // the caller stays suspended.
    return suspendCoroutine { continuation ->
        ApiClient.INSTANCE.getWithAuthHeaders(
            url, ResponseCallback(
                continuation, callbackType
            )
        )
    }
}
