package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import java.util.Date

data class CumulativeChartModel(
    val date: Date,
    val formattedDate: String,
    val profitPercent: Double,
    val profit: Double,
    val formattedProfit: String
) : IModel, Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CumulativeChartModel> =
            parcelCreator { p -> CumulativeChartModel(p.readSerializable() as java.util.Date, p.readString()!!, p.readDouble(), p.readDouble(), p.readString()!!) }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Same layout as BarChartModel: serialized date, then formattedDate, profitPercent, profit and
     * formattedProfit, read back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(date)
        writeString(formattedDate)
        writeDouble(profitPercent)
        writeDouble(profit)
        writeString(formattedProfit)
    }

}
