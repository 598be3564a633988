/*
 * Holds one bar of a profit chart (its date, display label, profit as a percentage, raw profit and
 * formatted profit text), and writeToParcel emits these five values in declaration order.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import java.util.Date
import ledger.ConfirmationCallback

data class BarChartModel(
    val date: Date,
    val formattedDate: String,
    val profitPercent: Double,
    val profit: Double,
    val formattedProfit: String
) : IModel, Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BarChartModel> = ConfirmationCallback(26) as Parcelable.Creator<BarChartModel>

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Date goes through Java serialization, unlike the primitive and string writes that
        // follow.
        writeSerializable(date)
        writeString(formattedDate)
        writeDouble(profitPercent)
        writeDouble(profit)
        writeString(formattedProfit)
    }

}
