package app.defi3

import java.math.BigDecimal

/**
 * A token allowance a wallet gave a DeFi contract (DefiApproveViewModel and ApprovalDetailsFetcher): the [amount]
 * allowed, the [contractAddress] it was given to, whether the approval
 * transaction is still [isPending], its [txHash] and the token asked about ([tokenId], the request's contract or coin).
 * The answer of `v3/defi/approve/allowance` (DefiApproveAllowanceDTO), read by AllowanceCallback.
 */
data class DefiApproveAllowanceModel(
    val amount: BigDecimal?,
    val contractAddress: String?,
    val isPending: Boolean,
    val txHash: String?,
    val tokenId: String? = null,
)
