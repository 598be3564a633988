/*
 * Holds six nullable global market figures: market cap, volume and bitcoin dominance, each with
 * its change. Each figure is read from the JSON field of the same name. Equality, hashing and text
 * are written out by hand: equals compares the six fields in order, hashCode folds the same
 * fields, and toString prints them under the label MarketGlobalDTO.
 */
package home.filter

import json.JsonField

/**
 * Every field starts as null, so an object with no JSON fields set has all six figures null.
 */
class MarketData {
    @JsonField("marketCap")
    val marketCap: Double? = null

    @JsonField("marketCapChange")
    val marketCapChange: Double? = null

    @JsonField("volume")
    val volume: Double? = null

    @JsonField("volumeChange")
    val volumeChange: Double? = null

    @JsonField("btcDominance")
    val btcDominance: Double? = null

    @JsonField("btcDominanceChange")
    val btcDominanceChange: Double? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketData) return false
        val that = other
        // Each check returns false at the first differing field, and a null field matches only
        // another null.
        if (if (marketCap != null) marketCap != that.marketCap else that.marketCap != null) return false
        if (if (marketCapChange != null) marketCapChange != that.marketCapChange else that.marketCapChange != null) return false
        if (if (volume != null) volume != that.volume else that.volume != null) return false
        if (if (volumeChange != null) volumeChange != that.volumeChange else that.volumeChange != null) return false
        if (if (btcDominance != null) btcDominance != that.btcDominance else that.btcDominance != null) return false
        // The last field's result is returned directly, so two objects are equal only when all six
        // checks pass.
        return if (btcDominanceChange != null) btcDominanceChange == that.btcDominanceChange else that.btcDominanceChange == null
    }

    override fun hashCode(): Int {
        // A null field adds 0 and each step multiplies by 31, so an object with all fields null
        // hashes to 0.
        var result = marketCap?.hashCode() ?: 0
        result = 31 * result + (marketCapChange?.hashCode() ?: 0)
        result = 31 * result + (volume?.hashCode() ?: 0)
        result = 31 * result + (volumeChange?.hashCode() ?: 0)
        result = 31 * result + (btcDominance?.hashCode() ?: 0)
        result = 31 * result + (btcDominanceChange?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MarketGlobalDTO(marketCap=$marketCap, marketCapChange=$marketCapChange, volume=$volume, volumeChange=$volumeChange, btcDominance=$btcDominance, btcDominanceChange=$btcDominanceChange)"
    }
}
