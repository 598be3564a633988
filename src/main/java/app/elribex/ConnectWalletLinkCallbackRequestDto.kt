/*
 * Carries an optional url and an id to be sent as JSON. Objects are compared and hashed by both
 * fields.
 */
package app.elribex

import json.JsonField

class ConnectWalletLinkCallbackRequestDto(
    @JsonField("url")
    private val url: String?,
    @JsonField("id")
    private val id: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectWalletLinkCallbackRequestDto) return false

        if (url != other.url) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // A null url hashes to 0 through Kotlin's nullable hashCode. So two objects with null urls
        // and the same id are equal and hash alike.
        var result = url.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConnectWalletLinkCallbackRequestDTO(url=$url, id=$id)"
    }
}
