package com.fentavio.peltedor.data

import kotlinx.serialization.Serializable

/**
 * User level data passed to Peltedor.
 *
 * @param abSets A/B testing sets to target.
 */
@Serializable
internal class UserData constructor(
    val abSets: Map<*, *>? = null
) {
    override fun toString(): String {
        return "PeltedorUserData(abSets=$abSets)"
    }

    /**
     * Equality rests only on abSets, compared with the map's own equals, so entry order does not
     * matter. Two instances with null abSets are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserData) return false

        if (abSets != other.abSets) return false

        return true
    }

    override fun hashCode(): Int {
        return abSets?.hashCode() ?: 0
    }

}
