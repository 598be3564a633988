/*
 * Groups the pairs of one exchange as decoded from JSON. It holds the exchange's key, display name
 * and icon address next to a nullable list of PriveLiaDto. Its equality, hash and printout all
 * fold in that list.
 */
package app.privelia

import json.JsonField

class PriveLiaGroupDto {

    @field:JsonField("exchange")
    val exchange: String? = null

    @field:JsonField("exchangeName")
    val exchangeName: String? = null

    @field:JsonField("exchangeIconUrl")
    val exchangeIconUrl: String? = null

    @field:JsonField("pairs")
    val pairs: List<PriveLiaDto>? = null

    /**
     * Equality compares the pairs lists element by element, relying on PriveLiaDto value
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PriveLiaGroupDto &&
                exchange == other.exchange &&
                exchangeName == other.exchangeName &&
                exchangeIconUrl == other.exchangeIconUrl &&
                pairs == other.pairs
    }

    override fun hashCode(): Int {
        var result = exchange?.hashCode() ?: 0
        result = result * 31 + (exchangeName?.hashCode() ?: 0)
        result = result * 31 + (exchangeIconUrl?.hashCode() ?: 0)
        // A list's hashCode combines element hashes in order, so the same pairs in a different
        // order give a different hash.
        result = result * 31 + (pairs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = StringBuilder().apply {
        // The printed label is ExchangePairsDTO, and pairs prints through each PriveLiaDto's own
        // toString.
        append("ExchangePairsDTO(")
        append("exchange=")
        append(exchange)
        append(", exchangeName=")
        append(exchangeName)
        append(", exchangeIconUrl=")
        append(exchangeIconUrl)
        append(", pairs=")
        append(pairs)
        append(")")
    }.toString()
}
