/*
 * Carries the display and state data for one portfolio action row shown in a ListItem-based list.
 */
package app.portfolio.model

import androidx.annotation.DrawableRes
import app.analytics.ListItem

/**
 * Represents an action related to the management of portfolios.
 */
data class PortfoliosActionModel(
    val title: String,
    @DrawableRes val icon: Int,
    val paddingStart: Int,
    val paddingEnd: Int,
    val drawablePadding: Int,
    val actionType: PortfolioActionType,
    val enabled: Boolean,
    val disabledAlpha: Float,
    val loading: Boolean,
) : ListItem {

    /**
     * Every instance reports the same ITEM view type, whatever its actionType is.
     */
    override fun getItemType(): Int {
        return PortfoliosItemType.ITEM.type
    }
}
