/*
 * Holds a multi-line chart series: a title, color, overall percent and price with their
 * preformatted text, plus a list of DataModel points that carry the same values for each date.
 * Both the series and each point write themselves into a Parcel field by field. Each CREATOR reads
 * the fields back in sequence, so its read order must match the write order exactly.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import app.format.PortfolioHelpers
import com.fenmetix.crypto.base.model.IModel
import java.util.Date

data class MultiLineChartModel(
    val title: String,
    val color: Int,
    val data: List<DataModel>,
    val percent: Double,
    val formattedPercent: String,
    val price: Double,
    val formattedPrice: String
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR = parcelCreator { p -> MultiLineChartModel(p.readString()!!, p.readInt(), p.readCountedList(DataModel.CREATOR), p.readDouble(), p.readString()!!, p.readDouble(), p.readString()!!) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(color)
        // The point list goes through PortfolioHelpers.writeListIterator, and each point then
        // writes its own fields inline rather than through writeParcelable.
        PortfolioHelpers.writeListIterator(dest, data).forEach { model ->
            model.writeToParcel(dest, flags)
        }
        dest.writeDouble(percent)
        dest.writeString(formattedPercent)
        dest.writeDouble(price)
        dest.writeString(formattedPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    class DataModel(
        val title: String,
        val color: Int,
        val date: Date,
        val percent: Double,
        val formattedPercent: String,
        val price: Double,
        val formattedPrice: String
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeInt(color)
            // The Date goes through Java serialization, and CREATOR casts the result back to Date.
            dest.writeSerializable(date)
            dest.writeDouble(percent)
            dest.writeString(formattedPercent)
            dest.writeDouble(price)
            dest.writeString(formattedPrice)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = parcelCreator { p -> DataModel(p.readString()!!, p.readInt(), p.readSerializable() as Date, p.readDouble(), p.readString()!!, p.readDouble(), p.readString()!!) }
        }
    }

}
