/*
 * Returns the result of repository.fetchAllowance(false, request) from the view model.
 */
package app.defi4

import app.swap.dto.DefiApproveAllowanceRequestDTO

internal class FetchSignatureJob(
    private val viewModel: SyviNixViewModel,
    private val request: DefiApproveAllowanceRequestDTO,
) {
    suspend fun run() = viewModel.repository.fetchAllowance(false, request)
}
