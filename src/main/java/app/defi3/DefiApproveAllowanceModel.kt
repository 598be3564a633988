package app.defi3

import java.math.BigDecimal

/**
 * A token allowance a wallet gave a DeFi contract (not in the tree; written from its callers, DefiApproveViewModel
 * and ApprovalDetailsFetcher): the [amount] allowed, the [contractAddress] it was given to, whether the approval
 * transaction is still [isPending] and its [txHash]. The answer of `v3/defi/approve/allowance` (DefiApproveAllowanceDTO).
 */
data class DefiApproveAllowanceModel(
    val amount: BigDecimal?,
    val contractAddress: String?,
    val isPending: Boolean,
    val txHash: String?,
)
