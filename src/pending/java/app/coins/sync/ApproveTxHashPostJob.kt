/*
 * Only on success, passes the payload's txHash, or null if there is no payload, to the approve
 * view model's warningLiveData.l.
 */
package app.coins.sync

import app.callbacks.ResponseHandler
import app.defi.approve.DefiApproveViewModel
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo

fun approveTxHashPostJob(handler: ResponseHandler, isSuccess: Boolean) {
    if(isSuccess)
        (handler.receiver as DefiApproveViewModel).warningLiveData.l((handler.payload as DefiApproveDetailInfo?)?.txHash)
}
