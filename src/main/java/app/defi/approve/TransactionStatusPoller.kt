/*
 * While the approval is pending, requests the transaction status every six seconds and hands each
 * response to a DefiResponseCallback of kind 2. status is fixed at construction, so a poller
 * started with PENDING keeps looping until its coroutine is cancelled.
 */
package app.defi.approve

import app.defi3.ApproveStatus
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import kotlinx.coroutines.delay
import net.api.ApiClient

class TransactionStatusPoller(
    private val status: ApproveStatus?,
    private val details: DefiApproveDetailInfo,
    private val viewModel: DefiApproveViewModel
) {
    suspend fun poll() {
        if (status != ApproveStatus.PENDING) return

        while (true) {
            delay(6000)
            val callback = DefiResponseCallback(viewModel, 2)
            // Without a txHash the query is left off and the bare endpoint is requested.
            val url = StringBuilder(ApiClient.getBaseUrl()).append("v3/defi/transaction/status").apply {
                if (details.txHash != null) {
                    append("?txHash=").append(details.txHash)
                }
            }.toString()
            val headers = ApiClient.headersWithAuth().apply {
                details.blockchain?.let { put("blockchain", it) }
            }
            ApiClient.getInstance().getWithHeaders(url, headers, callback)
            if (status != ApproveStatus.PENDING) return
        }
    }
}
