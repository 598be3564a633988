package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable

data class BlockchainModel(val name: String?, val icon: String?): Parcelable {
    companion object {
        // The shared creator picks the model to build from this index
        @JvmField
        val CREATOR: Parcelable.Creator<BlockchainModel> = object : Parcelable.Creator<BlockchainModel> {
            // Reads the fields in writeToParcel's order (the first commit's merged ParcelableModelCreator, branch 26).
            override fun createFromParcel(parcel: Parcel): BlockchainModel = BlockchainModel(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<BlockchainModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Either field may be null, which writeString encodes. The CREATOR side must read the two
     * strings in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(icon)
    }
}
