package app.coins.dto

import json.JsonField

/**
 * Transferring coin list data.
 */
class CoinsResponseDTO {
    /**
     * Maps the JSON "coins" array; stays null when the key is absent.
     */
    @field:JsonField("coins")
    val list: List<CoinDTO>? = null
    override fun toString(): String {
        return "CoinsResponseDTO(list=" + list + ')'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinsResponseDTO) return false
        if (list != other.list) return false
        return true
    }

    /**
     * Hashing yields 0 when the list is null, as equals treats two null lists as equal.
     */
    override fun hashCode(): Int {
        return list?.hashCode() ?: 0
    }

}
