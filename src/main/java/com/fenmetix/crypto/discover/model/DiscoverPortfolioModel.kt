/*
 * Describes a portfolio shown in a discover entry and parcels its fields in declaration order. The
 * Boolean travels as an int, and address and logo may be null.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcel
import android.os.Parcelable

data class DiscoverPortfolioModel(
    val id: String,
    val name: String,
    val address: String?,
    val formattedAddress: String,
    val showAddress: Boolean,
    val logo: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(formattedAddress)
        // Parcel has no plain boolean write here, so true becomes 1 and false becomes 0. The
        // reader treats any non-zero value as true.
        parcel.writeInt(if (showAddress) 1 else 0)
        parcel.writeString(logo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscoverPortfolioModel> {
        override fun createFromParcel(parcel: Parcel): DiscoverPortfolioModel {
            // Reads in write order. address and logo stay nullable, while id, name and
            // formattedAddress are unwrapped with !!, so they must have been written non-null.
            return DiscoverPortfolioModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DiscoverPortfolioModel?> {
            return arrayOfNulls(size)
        }
    }
}
