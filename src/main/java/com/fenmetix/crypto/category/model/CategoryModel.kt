/*
 * Parcelable category row pairing raw 24h change and market cap values with mutable formatted
 * strings for display.
 */
package com.fenmetix.crypto.category.model

import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so an empty instance can be built.
 */
@Parcelize
data class CategoryModel(

    val id: String = "",
    val title: String = "",
    val percentChange24h: Double = 0.0,
    var formattedPercentChange24h: String = "",
    val totalMC: Double = 0.0,
    var formattedTotalMC: String = "",
    val coinIcons: List<String> = listOf(),

    ) : IModel, Parcelable
