/*
 * Holds the NFT collection nested inside an alert, as Gson fills it from the JSON keys in the
 * SerializedName annotations. Its fields are read-only vals that start as null, so only Gson's
 * reflective writes give them values, and the nested currency compares through
 * NftCollectionCurrencyDto's own overrides.
 */
package alerts.dto

import com.google.gson.annotations.SerializedName

class AlertNftCollectionDto {

    @SerializedName("id")
    val nftId: String? = null

    @SerializedName("logo")
    val logo: String? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("address")
    val address: String? = null

    @SerializedName("floorPrice")
    val floorPrice: Double? = null

    @SerializedName("currency")
    val currency: NftCollectionCurrencyDto? = null

    /**
     * Compares the six fields in order and returns false at the first mismatch, with null matching
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertNftCollectionDto) return false
        if (nftId != other.nftId) return false
        if (logo != other.logo) return false
        if (name != other.name) return false
        if (address != other.address) return false
        if (floorPrice != other.floorPrice) return false
        if (currency != other.currency) return false
        return true
    }

    /**
     * Combines the fields with the same 31-multiplier fold and 0-for-null rule as equals' field
     * order.
     */
    override fun hashCode(): Int {
        var result = nftId?.hashCode() ?: 0
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (floorPrice?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints nftId under the label id.
     */
    override fun toString(): String = buildString {
        append("AlertNftCollectionDTO")
        append('(')
        append("id=").append(nftId)
        append(", logo=").append(logo)
        append(", name=").append(name)
        append(", address=").append(address)
        append(", floorPrice=").append(floorPrice)
        append(", currency=").append(currency)
        append(')')
    }
}
