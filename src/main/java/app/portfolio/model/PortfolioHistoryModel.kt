/*
 * Wraps a mutable transaction list as a history row; equality follows its contents.
 */
package app.portfolio.model

import app.analytics.ListItem

data class PortfolioHistoryModel(
    val transactions: MutableList<com.fenmetix.crypto.portfolio_v2.model.TransactionModel>
) : ListItem {
    override fun getItemType(): Int = PortfolioItemType.HISTORY_ITEM.type
}
