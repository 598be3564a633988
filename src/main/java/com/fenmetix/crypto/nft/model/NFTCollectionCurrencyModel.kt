/*
 * Describes a collection's currency (an optional USD price, name, symbol and logo) and serializes
 * it to a Parcel. The nullable Double is preceded by an int marker, so the reader knows whether a
 * double follows before it reads the three nullable strings.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable

data class NFTCollectionCurrencyModel(
    val priceUsd: Double?,
    var name: String?,
    var symbol: String?,
    var logo: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.run {
            // Marker 1 means a double follows and 0 means priceUsd was null with nothing more
            // written for it; for example, [1, 2.5] reads as 2.5 and [0] reads as null.
            val isPriceNotNull = readInt() == 1
            if (isPriceNotNull) {
                readDouble()
            } else {
                null
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<NFTCollectionCurrencyModel> {
        override fun createFromParcel(parcel: Parcel): NFTCollectionCurrencyModel {
            return NFTCollectionCurrencyModel(parcel)
        }

        override fun newArray(size: Int): Array<NFTCollectionCurrencyModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must mirror the constructor: the marker, the optional double, then
        // name, symbol and logo.
        if (priceUsd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(priceUsd)
        }
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeString(logo)
    }
}
