/*
 * Approval record for a contract address; amount, pending flag and transaction hash are nullable.
 */
package defi.dto

import java.math.BigDecimal
import json.JsonField

data class DefiApproveAllowanceDTO(
    @JsonField("amount") val amount: BigDecimal?,
    @JsonField("contractAddress") val contractAddress: String,
    @JsonField("pending") val pending: Boolean?,
    @JsonField("txHash") val txHash: String?
)
