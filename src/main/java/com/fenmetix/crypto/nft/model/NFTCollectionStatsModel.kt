/*
 * Stat row model that can be passed through Bundles and Intents as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and encodings.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One stat row of a collection (floor price, volume, owners, ...) with its formatted value and
 * optional change.
 */
data class NFTCollectionStatsModel(
    val title: String,
    val value: String,
    val percentChange: Double?,
    val formattedPercentChange: String?,
    val showPercentChange: Boolean,
    val icon: String?
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel field for field, or the values
     * shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        // A nullable double is written as a flag first: null writes only 0, while 2.5 writes 1 and
        // then 2.5.
        if (percentChange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(percentChange)
        }
        parcel.writeString(formattedPercentChange)
        // The boolean is written as an int, 1 or 0, and read back as "== 1".
        parcel.writeInt(if (showPercentChange) 1 else 0)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NFTCollectionStatsModel> {
        /**
         * title and value were written from non-null strings, so the !! reads hold for parcels
         * made by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): NFTCollectionStatsModel = NFTCollectionStatsModel(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString(),
            parcel.readInt() == 1,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<NFTCollectionStatsModel?> = arrayOfNulls(size)
    }
}
