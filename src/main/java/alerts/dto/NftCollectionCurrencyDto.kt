/*
 * Describes the currency in which an NFT collection is priced, as Gson reads it from the JSON. Its
 * fields are read-only and start with defaults, so only Gson's reflective writes change them.
 */
package alerts.dto

import com.google.gson.annotations.SerializedName

class NftCollectionCurrencyDto {

    /**
     * Non-null with a default of 0.0, unlike the other fields here, so it is always a number when
     * compared or printed.
     */
    @SerializedName("priceUsd")
    val priceUsd: Double = 0.0

    @SerializedName("name")
    val name: String? = null

    @SerializedName("symbol")
    val symbol: String? = null

    @SerializedName("logo")
    val logo: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NftCollectionCurrencyDto) return false
        // compareTo gives NaN equal to NaN and 0.0 unequal to -0.0, which agrees with the hashCode
        // used below.
        if (priceUsd.compareTo(other.priceUsd) != 0) return false
        if (name != other.name) return false
        if (symbol != other.symbol) return false
        if (logo != other.logo) return false
        return true
    }

    override fun hashCode(): Int {
        // The fold starts from priceUsd, because it can never be null.
        var result = priceUsd.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (symbol?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = buildString {
        append("NFTCollectionCurrencyDTO")
        append('(')
        append("priceUsd=").append(priceUsd)
        append(", name=").append(name)
        append(", symbol=").append(symbol)
        append(", logo=").append(logo)
        append(')')
    }
}
