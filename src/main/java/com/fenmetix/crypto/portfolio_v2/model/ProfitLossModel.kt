/*
 * Holds a transaction's profit and loss figures, their formatted texts, icon and background
 * resources, and whether the entry counts in profit and loss. All of it is parcelled by hand. Only
 * currentValue is optional, so it alone is preceded by a presence flag. Because includeInPL is a
 * var, the value parcelled is whatever it holds when writeToParcel runs.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A transaction's profit/loss section.
 */
data class ProfitLossModel(
    val profit: Double,
    val profitPercent: Double,
    val currentValue: Double?,
    val formattedProfit: String?,
    val formattedProfitPercent: String?,
    val formattedCurrentValue: String?,
    val showCurrentValue: Boolean,
    val profitLossIcon: Int,
    val profitLossBg: Int,
    var includeInPL: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(profit)
        parcel.writeDouble(profitPercent)
        // A null value is written as a single 0. A present value is written as 1 followed by the
        // double, so 12.5 becomes 1 then 12.5.
        if (currentValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(currentValue)
        }
        parcel.writeString(formattedProfit)
        parcel.writeString(formattedProfitPercent)
        parcel.writeString(formattedCurrentValue)
        // The three booleans are each written as 1 or 0 and read back as nonzero equals true.
        parcel.writeInt(if (showCurrentValue) 1 else 0)
        parcel.writeInt(profitLossIcon)
        parcel.writeInt(profitLossBg)
        parcel.writeInt(if (includeInPL) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        // R8's merged creator i_2(24): reads what writeToParcel wrote, in its order
        @JvmField
        val CREATOR: Parcelable.Creator<ProfitLossModel> = object : Parcelable.Creator<ProfitLossModel> {
            // The third argument reads the flag first and reads a double only when the flag is
            // nonzero. Skipping that flag check would misalign every later field.
            override fun createFromParcel(parcel: Parcel) = ProfitLossModel(
                parcel.readDouble(), parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt(),
                parcel.readInt(), parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<ProfitLossModel>(size)
        }
    }
}
