/*
 * Wraps the global market data found under the globalData JSON key. Equality, hashing and text all
 * defer to the wrapped MarketData.
 */
package home.filter

import json.JsonField

class MarketGlobalResponseDTO {

    @JsonField("globalData")
    var globalData: MarketData? = null
        /**
         * Outside code can read the value but cannot assign it.
         */
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketGlobalResponseDTO) return false
        val that = other
        return if (globalData != null) globalData == that.globalData else that.globalData == null
    }

    override fun hashCode(): Int {
        // A missing globalData hashes to 0, matching equals, which treats two nulls as equal.
        return globalData?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MarketGlobalResponseDTO(globalData=$globalData)"
    }
}
