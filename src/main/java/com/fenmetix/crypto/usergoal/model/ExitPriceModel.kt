/*
 * Holds one exit price row: its target, price and percent values, their formatted texts, and two
 * focus flags. It is Parcelable, and the secondary constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.fenmetix.crypto.usergoal.model

import android.os.Parcel
import android.os.Parcelable

data class ExitPriceModel(
        val id: String,
        var priceFormattedForSetup: String = "",
        var priceFormatted: String?,
        var target: Double,
        var coinPriceFormatted: String,
        var targetFormatted: String?,
        var coinPercentAmountFormatted: String?,
        var percentFormatted: String?,
        var percentFormattedForSetup: String = "",
        var percent: Double,
        var price: Double,
        val currencySign: String,
        val count: Double,
        var focusPercent: Boolean = false,
        var focusPrice: Boolean = false) : Parcelable {
    /**
     * Every read must match the write order field for field. The non-null strings use !!, so a
     * parcel holding null there throws, and each Int is read back as true only when it equals 1.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readInt() == 1,
            parcel.readInt() == 1) {
    }

    /**
     * The two booleans are written as 1 or 0 because the constructor reads them as Ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(priceFormattedForSetup)
        parcel.writeString(priceFormatted)
        parcel.writeDouble(target)
        parcel.writeString(coinPriceFormatted)
        parcel.writeString(targetFormatted)
        parcel.writeString(coinPercentAmountFormatted)
        parcel.writeString(percentFormatted)
        parcel.writeString(percentFormattedForSetup)
        parcel.writeDouble(percent)
        parcel.writeDouble(price)
        parcel.writeString(currencySign)
        parcel.writeDouble(count)
        parcel.writeInt(if (focusPercent) 1 else 0)
        parcel.writeInt(if (focusPrice) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform can find it to rebuild instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ExitPriceModel> {
        override fun createFromParcel(parcel: Parcel): ExitPriceModel {
            return ExitPriceModel(parcel)
        }

        override fun newArray(size: Int): Array<ExitPriceModel?> {
            return arrayOfNulls(size)
        }
    }
}
