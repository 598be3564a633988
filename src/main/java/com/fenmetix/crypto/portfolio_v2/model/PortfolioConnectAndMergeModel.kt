/*
 * Carries one portfolio entry (id, optional image, name, price text, optional connectionId)
 * through Android Parcels. writeToParcel writes the five strings in declaration order, and the
 * private constructor, reached through CREATOR, reads them back in that same order.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

data class PortfolioConnectAndMergeModel(
    val id: String,
    val image: String?,
    val name: String,
    val price: String,
    val connectionId: String?
) : Parcelable {

    /**
     * A null read for id, name or price becomes an empty string through orEmpty, while image and
     * connectionId stay null.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readString().orEmpty(),
        image = parcel.readString(),
        name = parcel.readString().orEmpty(),
        price = parcel.readString().orEmpty(),
        connectionId = parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(price)
        parcel.writeString(connectionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PortfolioConnectAndMergeModel> {
        override fun createFromParcel(parcel: Parcel): PortfolioConnectAndMergeModel {
            return PortfolioConnectAndMergeModel(parcel)
        }

        override fun newArray(size: Int): Array<PortfolioConnectAndMergeModel?> {
            return arrayOfNulls(size)
        }
    }

}
