/*
 * Carries one title/value stat row with two icon flags and an optional currency logo, and lets
 * Android pass it between components as a Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: two strings, two ints that stand for booleans, then
 * a nullable string.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable

data class NFTAssetStatsModel(
    var title: String,
    var value: String,
    var showTitleIcon: Boolean,
    var showValueIcon: Boolean,
    var currencyLogo: String?
) : Parcelable {
    /**
     * Booleans travel as ints, so any stored value other than 1 reads back as false, not only 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<NFTAssetStatsModel> {
        override fun createFromParcel(parcel: Parcel): NFTAssetStatsModel {
            return NFTAssetStatsModel(parcel)
        }

        override fun newArray(size: Int): Array<NFTAssetStatsModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        parcel.writeInt(if (showTitleIcon) 1 else 0)
        parcel.writeInt(if (showValueIcon) 1 else 0)
        parcel.writeString(currencyLogo)
    }
}
