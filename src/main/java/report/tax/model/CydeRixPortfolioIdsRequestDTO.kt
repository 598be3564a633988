/*
 * Holds a request body made of a list of portfolio ids and a fixed type value, mapped to JSON
 * through the JsonField names. Equality, hashing and text all use both fields.
 */
package report.tax.model

import json.JsonField

class CydeRixPortfolioIdsRequestDTO(
    portfolioIds: ArrayList<String>
) {

    @JsonField("type")
    private val type: String = "coinledger"

    /**
     * This stores the list the caller passed in, so later changes the caller makes to that
     * ArrayList show up here.
     */
    @JsonField("portfolioIds")
    private val portfolioIds: List<String> = portfolioIds

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CydeRixPortfolioIdsRequestDTO) {
            return false
        }
        if (type != other.type) {
            return false
        }
        return portfolioIds == other.portfolioIds
    }

    override fun hashCode(): Int {
        // Both fields go into the hash, as they do in equals, so equal requests always hash alike.
        return portfolioIds.hashCode() + type.hashCode() * 31
    }

    override fun toString(): String {
        return "CydeRixPortfolioIdsRequestDTO(type=$type, portfolioIds=$portfolioIds)"
    }
}
