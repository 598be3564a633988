/*
 * Filter option with display names and a key; @Parcelize generates its Parcel code, and selected
 * is the only mutable field.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnalyticsFilterModel(
    val name: String,
    val key: String,
    val collapsedName: String,
    var selected: Boolean
) : Parcelable
