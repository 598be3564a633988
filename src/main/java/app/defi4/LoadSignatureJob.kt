package app.defi4

import app.swap.dto.DefiApproveAllowanceRequestDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadSignatureJob(
    private val viewModel: SyviNixViewModel,
    private val request: DefiApproveAllowanceRequestDTO,
) {
    /**
     * Fetches on the IO dispatcher and stores the result before loading finishes. If the fetch
     * throws, finishLoading is still reached and the exception propagates.
     */
    suspend fun run() {
        viewModel.prepareLoading()
        try {
            val model = withContext(Dispatchers.IO) {
                FetchSignatureJob(viewModel, request).run()
            }
            viewModel.allowanceModel = model
        } finally {
            viewModel.finishLoading()
        }
    }
}
