package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable

data class PortfolioModel(val id: String,
                          val name: String,
                          val address: String?,
                          val logo: String?): Parcelable {
    companion object {
        // The shared creator picks the model to build from this index
        @JvmField
        val CREATOR: Parcelable.Creator<PortfolioModel> = object : Parcelable.Creator<PortfolioModel> {
            // Reads the fields in writeToParcel's order (the first commit's merged ParcelableModelCreator, branch 28).
            override fun createFromParcel(parcel: Parcel): PortfolioModel = PortfolioModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<PortfolioModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * address and logo may be null, which writeString carries through. The read side must take all
     * four strings in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(logo)
    }
}
