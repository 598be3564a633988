/*
 * Parcelable row that pairs a LorreVikCoinModel with its prices, exit prices, held count and
 * ready-made display strings.
 */
package com.fenmetix.crypto.usergoal.model

import android.os.Parcelable
import com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel
import kotlinx.parcelize.Parcelize

/**
 * Recommendation flags, average-buy text, current totals and the exit-prices item are var, so they
 * can change after construction; hasNextRecommended defaults to false.
 */
@Parcelize
data class LorreVikItemModel(
    val coin: LorreVikCoinModel,
    val formattedPrice: String,
    val price: Double,
    val exitPrices: List<ExitPriceModel>,
    val priceFormatted: String,
    val count: Double,
    val countInfoText: String,
    var isRecommended: Boolean,
    var averageBuyFormatted: String,
    var totalValueNow: Double,
    var totalValueNowFormatted: String,
    var hasNextRecommended: Boolean = false,
    var coinExitPricesItemModel: CoinExitPricesItemModel
) : Parcelable
