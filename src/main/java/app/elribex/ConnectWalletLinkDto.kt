/*
 * Holds a url and an id parsed from JSON. Equality and hashing cover both fields, and toString
 * prints both.
 */
package app.elribex

import json.JsonField

class ConnectWalletLinkDto(
    @JsonField("url")
    val url: String,

    @JsonField("id")
    val id: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectWalletLinkDto) return false

        if (url != other.url) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Uses the same 31-multiplier scheme as the other DTOs, so the fields are combined in a fixed
     * order: url first, then id.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConnectWalletLinkDTO(url=$url, id=$id)"
    }

}
