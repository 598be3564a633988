/*
 * Holds a coin line's symbol, its raw count and value, their preformatted texts and a colour
 * attribute, and parcels them by hand. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order and types. Changing one without the other shifts every later read.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A transaction's coin line.
 */
data class CoinDataModel(
    val symbol: String?,
    val count: Double,
    val currentValue: Double,
    val formattedCount: String?,
    val currentValueFormatted: String?,
    val lossTextColorAttr: Int,
) : Parcelable {

    /**
     * The write order is a string, two doubles, two strings, then an int, which matches the
     * constructor's argument order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(symbol)
        parcel.writeDouble(count)
        parcel.writeDouble(currentValue)
        parcel.writeString(formattedCount)
        parcel.writeString(currentValueFormatted)
        parcel.writeInt(lossTextColorAttr)
    }

    override fun describeContents(): Int = 0

    companion object {
        // R8's merged creator i_2(2): reads what writeToParcel wrote, in its order
        @JvmField
        val CREATOR: Parcelable.Creator<CoinDataModel> = object : Parcelable.Creator<CoinDataModel> {
            override fun createFromParcel(parcel: Parcel) = CoinDataModel(
                parcel.readString(), parcel.readDouble(), parcel.readDouble(),
                parcel.readString(), parcel.readString(), parcel.readInt()
            )

            // Returns an empty typed array for the framework to fill when an array of these is
            // read from a parcel.
            override fun newArray(size: Int) = arrayOfNulls<CoinDataModel>(size)
        }
    }
}
