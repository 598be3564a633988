/*
 * Identifies one portfolio by id and name, with an optional address and logo, and writes those
 * four strings to a Parcel in declaration order for the shared creator to read back.
 */
package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.model.ParcelableModelCreator

data class PortfolioModel(val id: String,
                          val name: String,
                          val address: String?,
                          val logo: String?): Parcelable {
    companion object {
        // The shared creator picks the model to build from this index
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<PortfolioModel> = ParcelableModelCreator(28) as Parcelable.Creator<PortfolioModel>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // A null address or logo is passed straight to writeString.
        dest.writeString(address)
        dest.writeString(logo)
    }
}
