/*
 * Holds a blockchain's name and optional icon read from JSON, and compares and hashes on both.
 */
package app.defi

import json.JsonField

public class BlockchainDTO(
    @field:JsonField("name") public val name: String,
    @field:JsonField("icon") public val icon: String?
) {
    override fun toString(): String = "BlockchainDTO(name=$name, icon=$icon)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlockchainDTO) return false

        if (name != other.name) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null icon adds 0, so a chain with no icon hashes to exactly 31 times name.hashCode().
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }
}
