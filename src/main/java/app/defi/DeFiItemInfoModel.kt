/*
 * Describes one list item of type DeFiItemType.SINGLE. It holds an id, display strings, an
 * optional logo and blockchain icon, a flag, and an action built from an ActionAsset. Equality and
 * hashing cover all seven properties.
 */
package app.defi

import app.analytics.ListItem
import html.HtmlEscaper

public class DeFiItemInfoModel(
    public val id: String,
    public val name: String,
    public val value: String,
    public val logo: String?,
    action: ActionAsset,
    public val blockchainIcon: String?,
    public val balancesFlipped: Boolean
) : ListItem {
    /**
     * Takes an ActionAsset but exposes it only as HtmlEscaper. equals and hashCode still dispatch
     * to ActionAsset at runtime, so two items' actions match exactly when their protocolId values
     * match.
     */
    public val action: HtmlEscaper = action

    override fun getItemType(): Int = DeFiItemType.SINGLE.type

    override fun toString(): String = "DeFiItemInfoModel(id=$id, name=$name, value=$value," +
            " logo=$logo, action=$action, blockchainIcon=$blockchainIcon," +
            " balancesFlipped=$balancesFlipped)"

    /**
     * All seven properties must match. id alone does not make two items equal, so items that share
     * an id but differ in value or balancesFlipped are distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeFiItemInfoModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (value != other.value) return false
        if (logo != other.logo) return false
        if (action != other.action) return false
        if (blockchainIcon != other.blockchainIcon) return false
        if (balancesFlipped != other.balancesFlipped) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + action.hashCode()
        result = 31 * result + (blockchainIcon?.hashCode() ?: 0)
        result = 31 * result + balancesFlipped.hashCode()
        return result
    }
}
