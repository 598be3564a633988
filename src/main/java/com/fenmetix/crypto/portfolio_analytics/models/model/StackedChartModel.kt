package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.analytics.AnalyticsModelCreator
import com.fenmetix.crypto.base.model.IModel

/**
 * One series of the analytics stacked chart and its legend row: the name, the series colour, the
 * worth and its formatted text. app.chart2.StackedChartMapper builds it (name, parsed colour, price,
 * formatted price), the merged creator (AnalyticsModelCreator kind 11) reads a string, an int, a
 * double and a string, and app.callbacks3.StackedChartViewHolder shows it.
 */
data class StackedChartModel(
    val name: String?,
    val color: Int,
    val price: Double,
    val formattedPrice: String?
) : IModel, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(color)
        dest.writeDouble(price)
        dest.writeString(formattedPrice)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = AnalyticsModelCreator<StackedChartModel>(11)
    }
}
