/*
 * Runs the approve transaction job on the IO dispatcher, then hands the model's txHash to the view
 * model; approveModel must not be null.
 */
package app.defi4

import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ApproveTxHashJob(viewModel: SyviNixViewModel, approveModel: DefiApproveDetailInfo?) {
    viewModel.prepareLoading()
    withContext(Dispatchers.IO) {
        app.defi4.ApproveTransactionJob(viewModel, approveModel!!).run()
    }
    viewModel.onTxHash(approveModel?.txHash)
}
