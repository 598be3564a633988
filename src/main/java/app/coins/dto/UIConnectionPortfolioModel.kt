/*
 * Lets a ConnectionPortfolio appear in list adapters, always reporting the same item type.
 */
package app.coins.dto

import app.analytics.ListItem
import app.onboarding.model.ItemTypes
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

data class UiConnectionPortfolioModel(val connectionPortfolio: ConnectionPortfolio) : ListItem {

    override fun getItemType(): Int {
        return ItemTypes.Item.type
    }
}
