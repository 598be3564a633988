/*
 * Fetches the current allowance for a token and spender pair and stores it on the shared
 * DefiApproveViewModel, then re-checks the amount and, if the allowance is pending, marks the
 * approval as pending. fetch reads the wallet, blockchain, pool and action type from the view
 * model and builds a request with no amount. It passes the request to
 * defiRepository.fetchAllowance and writes approveInfo and contractAddress back before
 * validateAmount runs.
 */
package app.defi.approve

import app.defi3.ApproveStatus
import app.swap.dto.DefiApproveAllowanceRequestDTO
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import java.math.BigDecimal

class ApprovalDetailsFetcher(
    private val viewModel: DefiApproveViewModel,
    private val tokenAddress: String?,
    private val spenderAddress: String?
) {
    suspend fun fetch() {
        val address: String? = viewModel.actionModel?.walletAddress
        val blockchain: String? = viewModel.blockchain
        val poolId: String? = viewModel.earnPoolModel?.id
        val actionType: String = viewModel.actionType.requestType

        val requestBody = DefiApproveAllowanceRequestDTO(
            amount = null,
            fromCoinId = tokenAddress,
            toCoinId = spenderAddress,
            walletAddress = address,
            blockchain = blockchain,
            actionType = actionType,
            poolId = poolId
        )

        val details = viewModel.defiRepository.fetchAllowance(true, requestBody)
        // Both fields are overwritten even when fetchAllowance returns null, which clears any
        // earlier contract address.
        viewModel.approveInfo = details
        viewModel.contractAddress = details?.contractAddress

        // Initial validation with zero
        viewModel.validateAmount(BigDecimal.ZERO)

        // Update pending status if necessary
        details?.takeIf { it.isPending }?.let {
            // For EARN_WITHDRAW the coin id comes from the pool's token; for every other action
            // type it comes from the source coin.
            val coinId = if (viewModel.actionType == SyviNixType.EARN_WITHDRAW) {
                viewModel.earnPoolModel?.poolToken?.id
            } else {
                viewModel.sourceCoin?.getIdentifier()
            }

            // txHash is read through approveInfo, which was assigned these details just above.
            val approveDetailInfo = DefiApproveDetailInfo(
                viewModel.blockchain,
                viewModel.actionModel?.walletAddress,
                it.contractAddress,
                viewModel.earnPoolModel?.id,
                coinId,
                viewModel.approveInfo?.txHash
            )

            viewModel.updateApproveStatus(approveDetailInfo, ApproveStatus.PENDING)
        }
    }
}
