/*
 * Holds one portfolio read from JSON: a required identifier and name, plus an optional wallet
 * address, custom icon and connection id. All five are compared and hashed together.
 */
package app.defi

import json.JsonField

/**
 * The JSON key is cic while the property is named customIcon. Renaming the property leaves parsing
 * intact, but changing the key string changes which JSON field is read.
 */
public class PortfolioDTO(
    @field:JsonField("identifier") public val identifier: String,
    @field:JsonField("name") public val name: String,
    @field:JsonField("walletAddress") public val walletAddress: String?,
    @field:JsonField("cic") public val customIcon: String?,
    @field:JsonField("connectionId") public val connectionId: String?
) {
    override fun toString(): String = "PortfolioDTO(identifier=$identifier, name=$name," +
            " walletAddress=$walletAddress, customIcon=$customIcon, connectionId=$connectionId)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PortfolioDTO) return false

        if (identifier != other.identifier) return false
        if (name != other.name) return false
        if (walletAddress != other.walletAddress) return false
        if (customIcon != other.customIcon) return false
        if (connectionId != other.connectionId) return false

        return true
    }

    /**
     * identifier starts the hash, and each of the three nullable fields adds 0 when null.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (walletAddress?.hashCode() ?: 0)
        result = 31 * result + (customIcon?.hashCode() ?: 0)
        result = 31 * result + (connectionId?.hashCode() ?: 0)
        return result
    }
}
