/*
 * Describes one pie chart entry: an id and symbol, its icon list, a color, its share as a percent
 * with formatted text, and a mutable selected flag. writeToParcel writes these in declaration
 * order, so the matching creator must read them in that same order.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import app.format.PortfolioHelpers
import app.portfolio.analytics.AnalyticsModelCreator
import com.fenmetix.crypto.base.model.IModel

data class PieChartModel(
    val id: String,
    val symbol: String,
    val icons: List<PieChartIconModel>,
    val color: Int,
    val percent: Double,
    val formattedPercent: String,
    var selected: Boolean
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR = AnalyticsModelCreator<PieChartModel>(9)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(symbol)
        PortfolioHelpers.writeListIterator(dest, icons).forEach { model ->
            model.writeToParcel(dest, flags)
        }
        dest.writeInt(color)
        dest.writeDouble(percent)
        dest.writeString(formattedPercent)
        // The Boolean is stored as an int: 1 when selected and 0 otherwise.
        dest.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

}
