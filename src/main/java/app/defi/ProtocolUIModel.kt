/*
 * Holds one protocol's display fields for a list row. logoPlaceHolder defaults to the ic_default
 * drawable.
 */
package app.defi

import app.analytics.ListItem
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.model.PortfolioModel

data class ProtocolUIModel(
	val id: String,
	val name: String,
	val logo: String?,
	val blockChainIcon: String?,
	val value: String?,
	val logoPlaceHolder: Int? = R.drawable.ic_default,
	val portfolioModel: PortfolioModel?,
	val url: String?,
) : ListItem {

	/**
	 * Reports the type of DeFiSectionType.PROTOCOL as this item's list type.
	 */
	override fun getItemType(): Int {
		return DeFiSectionType.PROTOCOL.type
	}
}
