/*
 * Holds a symbol and an optional icon URL, written to a Parcel in that order; url may be null.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.analytics.AnalyticsModelCreator

data class PieChartIconModel(
    val symbol: String,
    val url: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = AnalyticsModelCreator<PieChartIconModel>(8)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(symbol)
        dest.writeString(url)
    }

}
