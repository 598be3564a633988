/*
 * One top-trader entry as a ViewType.ITEM list item; formattedProfitLoss and formattedAmount are
 * var, so their text can change after creation.
 */
package app.holdings

import app.analytics.ListItem

data class CoinTopTraderModel(val link: String, val name: String, val position: String, val image: String?, val profit: Double,
                              val amount: Double, val subName: String, val showSubName: Boolean, var formattedProfitLoss: String,
                              var formattedAmount: String, val address: String) : ListItem {

    override fun getItemType(): Int = ViewType.ITEM.type
}
