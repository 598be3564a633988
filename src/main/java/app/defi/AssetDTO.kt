/*
 * Holds one asset entry read from JSON, with each property bound to its key by JsonField on the
 * backing field. Equality and hashing cover all seven properties, including the string-keyed price
 * map.
 */
package app.defi

import json.JsonField

public class AssetDTO(
    @field:JsonField("title") public val title: String,
    @field:JsonField("logo") public val logo: String?,
    @field:JsonField("danger") public val danger: Boolean,
    @field:JsonField("amount") public val amount: Double,
    @field:JsonField("symbol") public val symbol: String,
    @field:JsonField("coinId") public val coinId: String?,
    @field:JsonField("price") public val price: Map<String, Double>
) {
    override fun toString(): String = "AssetDTO(title=$title, logo=$logo, danger=$danger, amount=$amount," +
            " symbol=$symbol, coinId=$coinId, price=$price)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetDTO) return false

        if (title != other.title) return false
        if (logo != other.logo) return false
        if (danger != other.danger) return false
        // compareTo treats NaN as equal to NaN and tells -0.0 apart from 0.0. This matches the
        // bit-based amount.hashCode() used in hashCode, so equal objects get equal hashes.
        if (amount.compareTo(other.amount) != 0) return false
        if (symbol != other.symbol) return false
        if (coinId != other.coinId) return false
        if (price != other.price) return false

        return true
    }

    /**
     * Folds each property into a running total that is multiplied by 31 at each step. The nullable
     * logo and coinId add 0 when null, and price adds its Map hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + danger.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + (coinId?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        return result
    }
}
