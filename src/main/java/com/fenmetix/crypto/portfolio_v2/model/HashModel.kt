/*
 * Holds a transaction hash, its link and its shortened form, parcelled as three strings followed
 * by the showLink flag.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A transaction's on-chain hash.
 */
data class HashModel(
    val id: String?,
    val url: String?,
    val shortenId: String?,
    val showLink: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(shortenId)
        // The flag is written as 1 or 0, and the creator reads any nonzero int back as true.
        parcel.writeInt(if (showLink) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        // R8's merged creator i_2(7): reads what writeToParcel wrote, in its order
        @JvmField
        val CREATOR: Parcelable.Creator<HashModel> = object : Parcelable.Creator<HashModel> {
            // The reads follow the write order: id, url, shortenId, then the flag.
            override fun createFromParcel(parcel: Parcel) =
                HashModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<HashModel>(size)
        }
    }
}
