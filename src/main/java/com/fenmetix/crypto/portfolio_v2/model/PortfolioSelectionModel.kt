/*
 * Parcelable data class describing one row of a portfolio selection list, with its identity,
 * display text, visibility and edit flags, nested sub-items, coins and connection details.
 * Parcelize generates the Parcel code from the constructor properties.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import kotlinx.parcelize.Parcelize
import app.analytics.ListItem
import tf.DependencyType
import selection.ItemType

/**
 * The order, selectionType, canChangeSelectionType and type properties are var, and subItems can
 * hold further models of this type as a tree. Data class equality and hashing include all of
 * these, so changing them alters equals results.
 */
@Parcelize
data class PortfolioSelectionModel(
    val id: String,
    val parentId: String? = null,
    val parentUrl: String? = null,
    val image: String?,
    val dependencyType: DependencyType,
    val customParent: Boolean,
    val imageRes: Int?,
    val displayName: String,
    val name: String,
    val priceText: String,
    var order: Int,
    val subItems: MutableList<PortfolioSelectionModel>?,
    val selected: Boolean,
    val allAssets: Boolean,
    val itemPaddingLeft: Int,
    val walletAddress: String?,
    val formattedAddress: String?,
    val showFormattedAddress: Boolean,
    val editMode: Boolean,
    val showReorder: Boolean,
    val showMore: Boolean,
    val showChecked: Boolean,
    val lastChild: Boolean,
    val connectionModel: ConnectionModel?,
    val enabled: Boolean,
    val itemAlpha: Float,
    val portfolioSelectionCoins: List<PortfolioSelectionCoinModel>,
    var selectionType: PortfolioSelectionType,
    var canChangeSelectionType: Boolean,
    var type: PortfolioType,
    val isMultiChain: Boolean,
    val blockchain: String?,
    val balancesFlipped: Boolean,
    val isError: Boolean,
    val isMultiAddress: Boolean,
    val showWalletConnectDot: Boolean,
    val isWalletConnected: Boolean,
    val badgeIcon: Int? = null,
    val showOnTotal: Boolean = true
): ListItem, Parcelable {
    /**
     * Returns ItemType.REGULAR.type for every instance, whatever its fields or nesting.
     */
    override fun getItemType(): Int =
        ItemType.REGULAR.type
}
