/*
 * Wraps one date string as a list row of the DATE item type.
 */
package app.portfolio.model

import app.analytics.ListItem

data class HistoryDateModel(
    val date: String
) : ListItem {
    override fun getItemType(): Int = PortfolioItemType.DATE.type
}
