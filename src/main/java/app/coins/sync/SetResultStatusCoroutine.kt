/*
 * Maps a result string to an approve status on the callback's view model. "success" sets SUCCESS
 * and calls onStart. "pending" sets PENDING. Any other string sets ERROR and rebuilds the approve
 * request.
 */
package app.coins.sync

import app.defi.approve.DefiResponseCallback
import app.defi3.ApproveStatus

class SetResultStatusCoroutine(
    private val viewModel: DefiResponseCallback,
    private val result: String
) {

    suspend fun run() {
        val isSuccess = result == "success"
        val viewModel = viewModel.viewModel
        when {
            isSuccess -> {
                viewModel.setApproveStatus(ApproveStatus.SUCCESS)
                viewModel.onStart()

            }
            result == "pending" -> {
                viewModel.setApproveStatus(ApproveStatus.PENDING)
            }
            else -> {
                viewModel.setApproveStatus(ApproveStatus.ERROR)
                viewModel.buildApproveRequest()
            }
        }
    }
}
