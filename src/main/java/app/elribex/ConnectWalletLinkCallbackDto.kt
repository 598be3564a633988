/*
 * Holds a wallet address, an id and a chain id read from JSON, with value equality. Both equals
 * and hashCode cover all three fields, so equal objects always hash alike.
 */
package app.elribex

import json.JsonField

class ConnectWalletLinkCallbackDto(
    @JsonField("walletAddress")
    val walletAddress: String,

    @JsonField("id")
    val id: String,

    @JsonField("chainId")
    val chainId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectWalletLinkCallbackDto) return false

        if (walletAddress != other.walletAddress) return false
        if (id != other.id) return false
        if (chainId != other.chainId) return false

        return true
    }

    override fun hashCode(): Int {
        // The fields are folded in declaration order with a multiplier of 31, and Int overflow
        // simply wraps. For example, field hashes 1, 2 and 3 give 31*(31*1+2)+3 = 1026.
        var result = walletAddress.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + chainId.hashCode()

        return result
    }

    override fun toString(): String {
        return "ConnectWalletLinkCallbackDTO(walletAddress=$walletAddress, id=$id, chainId=$chainId)"
    }
}
