/*
 * The top-level JSON body is one nullable list of exchange groups under the "pairs" key, and
 * equality, hash and the PriveLiaResponseDTO printout all defer to that list.
 */
package app.privelia

import json.JsonField

class PriveLiaResponse {

    @field:JsonField("pairs")
    val pairs: List<PriveLiaGroupDto>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PriveLiaResponse &&
                pairs == other.pairs
    }

    override fun hashCode(): Int =
        pairs?.hashCode() ?: 0

    override fun toString(): String = StringBuilder().apply {
        append("PriveLiaResponseDTO(")
        append("pairs=")
        append(pairs)
        append(")")
    }.toString()
}
