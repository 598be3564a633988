/*
 * Holds one point of a cumulative profit chart with the same five fields and the same parcel
 * layout as BarChartModel: date, label, percent, raw profit and formatted profit.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import java.util.Date
import ledger.ConfirmationCallback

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
            ConfirmationCallback(28) as Parcelable.Creator<CumulativeChartModel>

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeSerializable stores the Date as a serialized object, so the reader must read it
        // back the same way before the strings and doubles.
        writeSerializable(date)
        writeString(formattedDate)
        writeDouble(profitPercent)
        writeDouble(profit)
        writeString(formattedProfit)
    }

}
