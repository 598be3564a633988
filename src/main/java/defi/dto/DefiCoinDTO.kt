/*
 * Pairs a Coin with an amount read from JSON key "c" and optional totals.
 */
package defi.dto

import com.fenmetix.crypto.models.Coin
import java.math.BigDecimal
import json.JsonField

data class DefiCoinDTO(
    @JsonField("c") val amount: BigDecimal?,
    @JsonField("total") val total: Map<String, Double>?,
    @JsonField("coin") val coin: Coin
)
