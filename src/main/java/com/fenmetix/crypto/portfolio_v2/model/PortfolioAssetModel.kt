/*
 * Holds one portfolio asset as a parcelable list item: string-keyed price, exit price, profit and
 * profit-percent maps, plus mutable display state, counts and formatted texts with defaults. The
 * list item type is read from the asset type.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import app.analytics.ListItem
import assets.AssetType
import com.fenmetix.crypto.R
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every primary-constructor property, so a new field must go in the constructor
 * to survive parceling. Its mutable vars also count in data-class equality and hash.
 */
@Parcelize
data class PortfolioAssetModel(
    val id: String,
    var coinModel: CoinModel,
    val price: Map<String, Double>,
    val exitPrice: Map<String, Double>? = null,
    val profit: Map<String, Map<String, Double>>,
    val profitPercent: Map<String, Map<String, Double>>,
    val count: Double,
    var position: Int = 0,
    var assetType: AssetType = AssetType.REGULAR,
    var progress: Int = 0,
    var percentView: Boolean = false,
    var isLorreVik: Boolean = false,
    var showPercentProgress: Boolean = false,
    var countInfoText: String = "",
    var profitPercentValue: Double = 0.0,
    var profitText: String = "",
    var profitPercentText: String = "",
    var profitTotalValue: Double? = null,
    var totalValueOnPercent: Double? = null,
    var totalPrice: Double? = null,
    var totalPriceFormatted: String? = null,
    var formattedPrice: String? = null,
    var priceValue: Double? = null,
    var isBalancesFlipped: Boolean = false,
    var forceHideBalances: Boolean = false,
    var profitFlippedTint: Int = R.attr.secondary300_500,
) : Parcelable, ListItem {

    /**
     * Defaults to the REGULAR type's value, so reassigning assetType changes the reported item
     * type.
     */
    override fun getItemType(): Int = assetType.type
}
