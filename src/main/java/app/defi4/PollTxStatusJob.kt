/*
 * Fetches a transaction's status on the IO dispatcher and stores it. A non-pending status stops
 * progress and polling, and a pending one waits six seconds before asking the view model to poll
 * again.
 */
package app.defi4

import app.defi3.ApproveStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun PollTxStatusJob(defiViewModel: SyviNixViewModel, txHash: String) {
    defiViewModel.prepareLoading()
    val approveStatus = withContext(Dispatchers.IO) {
        FetchTxStatusJob(defiViewModel, txHash)
    } as ApproveStatus
    defiViewModel.approveStatus = approveStatus
    if (approveStatus != ApproveStatus.PENDING) {
        defiViewModel.progressLiveData.setValue(false)
        defiViewModel.finishPolling(false)
        return
    }
    delay(6000L)
    defiViewModel.pollTxStatus(txHash)
}
