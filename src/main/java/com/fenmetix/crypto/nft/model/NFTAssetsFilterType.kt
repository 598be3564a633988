/*
 * Enumerates the three asset filters and makes each constant Parcelable by writing its name.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable

enum class NFTAssetsFilterType : Parcelable {
    All, Listed, Holdings;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<NFTAssetsFilterType> {
        override fun createFromParcel(parcel: Parcel): NFTAssetsFilterType {
            // valueOf matches the exact constant name, so a parcel holding a name that is no
            // longer a constant throws on read.
            return NFTAssetsFilterType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NFTAssetsFilterType?> {
            return arrayOfNulls(size)
        }
    }
}
