/*
 * Holds one portfolio row for a list, with display values such as formattedAddress and
 * itemPaddingLeft; every instance reports the REGULAR item type, regardless of its portfolio type
 * or nesting.
 */
package portfolio

import app.analytics.ListItem
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType

data class ManagePortfolioModel(
    val id: String,
    val name: String,
    val icon: String?,
    val type: PortfolioType,
    val walletAddress: String?,
    val parentId: String?,
    val formattedAddress: String?,
    val showFormattedAddress: Boolean,
    val connectionId: String?,
    val subPortfolios: List<ManagePortfolioDTO>,
    val isMultiChain: Boolean,
    val itemPaddingLeft: Int,
    ) : ListItem {
    override fun getItemType(): Int {
        return PortfolioItemType.REGULAR.type
    }
}
