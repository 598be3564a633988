/*
 * Holds a coin's required id and optional name, symbol and icon, and parcels them as four strings
 * in that order, which CREATOR reads back in the same order.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

data class TransactionCoinModel(
    val id: String,
    val name: String?,
    val symbol: String?,
    val icon: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only id is non-null, so it is the one value the reader's !! accepts; the other three may
        // be written as null.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionCoinModel> = object : Parcelable.Creator<TransactionCoinModel> {
            // R8's merged creator i_2(28): reads what writeToParcel wrote, in its order
            override fun createFromParcel(parcel: Parcel) =
                TransactionCoinModel(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<TransactionCoinModel>(size)
        }
    }
}
