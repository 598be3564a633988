/*
 * Carries a title string resource, price text and profit flag; defaults make MarketCapItem() an
 * empty, non-profit entry.
 */
package com.fenmetix.crypto.home.new_home.models.model

import android.os.Parcelable
import com.fenmetix.crypto.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class MarketCapItem(
    var titleRes: Int? = R.string.title_market_overall,
    var price: String? = "",
    var isProfit: Boolean? = false
) : Parcelable
