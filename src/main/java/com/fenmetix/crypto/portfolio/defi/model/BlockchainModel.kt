/*
 * Carries a blockchain's optional name and icon and writes them to a Parcel for the shared creator
 * to rebuild.
 */
package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.model.ParcelableModelCreator

data class BlockchainModel(val name: String?, val icon: String?): Parcelable {
    companion object {
        // The shared creator picks the model to build from this index
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<BlockchainModel> = ParcelableModelCreator(26) as Parcelable.Creator<BlockchainModel>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Either value may be null, which writeString accepts; the name must be read back before
        // the icon.
        dest.writeString(name)
        dest.writeString(icon)
    }
}
