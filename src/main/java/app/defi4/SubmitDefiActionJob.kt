/*
 * Routes a submitted value by flow. In the transaction flow, the value becomes the txHash of a
 * copy of the transaction details. Otherwise, a non-null value becomes the walletAddress of a copy
 * of the approve details. Each path starts loading first, then builds its job inside a coroutine
 * launched on Main with the view model's exception handler.
 */
package app.defi4

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubmitDefiActionJob(
    private val viewModel: SyviNixViewModel,
    private val value: String?,
) {
    fun run() {
        if (viewModel.isTransactionFlow) {
            val details = viewModel.transactionDetails?.let { transactionDetails ->
                transactionDetails.copy(
                    info = transactionDetails.info?.copy(txHash = value)
                )
            }
            viewModel.prepareLoading()
            viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                SaveAndPublishTxJob(viewModel, details!!)
            }
        } else if (value != null) {
            // When approveDetails is null, or the value is null, loading is never started.
            viewModel.approveDetails?.copy(walletAddress = value)?.let { info ->
                viewModel.prepareLoading()
                viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                    ApproveTxHashJob(viewModel, info)
                }
            }
        }
    }
}
