package alerts.dto

import jk.b_2

/**
 * Nested collection data inside an alert; every field defaults to null and is only filled by
 * deserialization.
 */
class AlertNftCollectionDto {

    /**
     * The wire key "id" maps to nftId, and toString prints it back under "id".
     */
    @b_2("id")
    val nftId: String? = null

    @b_2("logo")
    val logo: String? = null

    @b_2("name")
    val name: String? = null

    @b_2("address")
    val address: String? = null

    @b_2("floorPrice")
    val floorPrice: Double? = null

    @b_2("currency")
    val currency: NftCollectionCurrencyDto? = null

    /**
     * Includes the nested currency, so equality depends on NftCollectionCurrencyDto.equals as
     * well.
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
     * Same field order as equals; with all fields null the result is 0.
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
