/*
 * Holds one coin's display data and flattens it into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, and booleans travel as ints.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable


data class CoinModel(
    val id: String,
    val name: String,
    val symbol: String,
    val iconUrl: String?,
    val rank: Int,
    val percentChange24h: Double,
    val fakeCoin: Boolean,
    var percentChangeText: String = "",
    val icoCoin: Boolean,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(symbol)
        writeString(iconUrl)
        writeInt(rank)
        writeDouble(percentChange24h)
        // Writes true as 1 and false as 0; the reader treats any nonzero int as true.
        writeInt((if (fakeCoin) 1 else 0))
        writeString(percentChangeText)
        writeInt((if (icoCoin) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinModel> = object : Parcelable.Creator<CoinModel> {
            // Reads the fields in the order writeToParcel wrote them. The assertions throw if id,
            // name, symbol or percentChangeText come back null; iconUrl may stay null.
            override fun createFromParcel(parcel: Parcel) = CoinModel(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString(), parcel.readInt(), parcel.readDouble(), parcel.readInt() != 0,
                parcel.readString()!!, parcel.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<CoinModel>(size)
        }
    }
}
