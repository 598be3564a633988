package app.privelia

import jk.b_2

/**
 * Top-level response holding pairs grouped per exchange.
 */
class PriveLiaResponse {

    @b_2("pairs")
    val pairs: List<PriveLiaGroupDto>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PriveLiaResponse &&
                pairs == other.pairs
    }

    /**
     * Throws if pairs is null, although equals accepts null pairs.
     */
    override fun hashCode(): Int =
        pairs!!.hashCode()

    override fun toString(): String = StringBuilder().apply {
        append("PriveLiaResponseDTO(")
        append("pairs=")
        append(pairs)
        append(")")
    }.toString()
}
