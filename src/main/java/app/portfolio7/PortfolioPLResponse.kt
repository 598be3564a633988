/*
 * Wraps the list of PortfolioPLData returned under the JSON key "data", with equality and hashing
 * taken from that list.
 */
package app.portfolio7

import json.JsonField

class PortfolioPLResponse {
    @JsonField("data")
    lateinit var data: List<PortfolioPLData>

    override fun toString(): String {
        return "PortfolioPLResponseDTO(data=" + data + ')'
    }

    /**
     * Hashing the list makes it depend on each element's own hashCode and on their order.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PortfolioPLResponse) {
            return false
        }

        if (data != other.data) return false

        return true
    }
}
