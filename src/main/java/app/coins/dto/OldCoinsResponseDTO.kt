/*
 * Wraps the required coin list read from the "coins" key.
 */
package app.coins.dto

import json.JsonField
import com.fenmetix.crypto.models.Coin

data class OldCoinsResponseDTO(
    @field:JsonField("coins") val coins: List<Coin>
)
