/*
 * Link model that can be passed as a Parcelable. Only name is non-null; url and logo may be null.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One relevant link of a collection (website, Discord, ...), built from NFTCollectionUrlDTO.
 */
data class NFTCollectionUrlModel(
    val name: String,
    val url: String?,
    val logo: String?
) : Parcelable {
    /**
     * Writes the fields in the order createFromParcel reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(logo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NFTCollectionUrlModel> {
        /**
         * name is read with !!, which relies on it having been written from a non-null string.
         */
        override fun createFromParcel(parcel: Parcel): NFTCollectionUrlModel =
            NFTCollectionUrlModel(parcel.readString()!!, parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<NFTCollectionUrlModel?> = arrayOfNulls(size)
    }
}
