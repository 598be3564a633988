/*
 * Holds the profit and loss figures for one id, each as a map from a String key to a Double, read
 * from short JSON keys. equals and hashCode are written by hand over all six properties, so two
 * instances with equal id and equal maps match.
 */
package app.portfolio7

import json.JsonField

/**
 * id is lateinit, so toString, hashCode and equals throw if it was never set.
 */
class PortfolioPLData {
    @JsonField("i")
    lateinit var id: String

    @JsonField("p")
    var price: Map<String, Double>? = null

    @JsonField("pt")
    var profit: Map<String, Double>? = null

    @JsonField("pp")
    var profitPercent: Map<String, Double>? = null

    @JsonField("pt24")
    var profit24h: Map<String, Double>? = null

    @JsonField("pp24")
    var profitPercent24h: Map<String, Double>? = null

    override fun toString(): String {
        return "PortfolioPLDataDTO(id=" + id + ", price=" + price + ", profit=" + profit + ", profitPercent=" + profitPercent + ", profit24h=" + profit24h + ", profitPercent24h=" + profitPercent24h + ')'
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // The nesting is the usual "31 * result + next" chain with null maps counted as 0. When
        // all five maps are null this is id.hashCode() times 31 to the fifth power, wrapping on
        // Int overflow.
        result =
            31 * (31 * (31 * (31 * (31 * result + (price?.hashCode() ?: 0)) + (profit?.hashCode()
                ?: 0)) + (profitPercent?.hashCode() ?: 0)) + (profit24h?.hashCode() ?: 0)) + (profitPercent24h?.hashCode()
                ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PortfolioPLData) {
            return false
        }

        if (id != other.id) return false
        if (price != other.price) return false
        if (profit != other.profit) return false
        if (profitPercent != other.profitPercent) return false
        if (profit24h != other.profit24h) return false
        if (profitPercent24h != other.profitPercent24h) return false

        return true
    }

}
