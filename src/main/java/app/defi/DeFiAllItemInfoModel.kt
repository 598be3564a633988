/*
 * Describes the list item of type DeFiItemType.ALL: a name, a value string and two display flags.
 * Equality and hashing cover those four properties plus action.
 */
package app.defi

import app.analytics.ListItem

public class DeFiAllItemInfoModel(
    public val name: String,
    public val value: String,
    public val balancesFlipped: Boolean,
    public val showMore: Boolean
) : ListItem {
    // Always the default action; not set by callers
    public val action: DeFiAction = DeFiAction

    /**
     * Lets a list holding ListItem values tell this model apart from DeFiItemInfoModel, which
     * reports DeFiItemType.SINGLE.
     */
    override fun getItemType(): Int = DeFiItemType.ALL.type

    override fun toString(): String = "DeFiAllItemInfoModel(name=$name, value=$value," +
            " balancesFlipped=$balancesFlipped, showMore=$showMore, action=$action)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeFiAllItemInfoModel) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (balancesFlipped != other.balancesFlipped) return false
        if (showMore != other.showMore) return false
        // action is the same DeFiAction in every instance, so this check and its hash term never
        // separate two models; only the four constructor values can.
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + balancesFlipped.hashCode()
        result = 31 * result + showMore.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }
}
