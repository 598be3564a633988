/*
 * Carries an NFT collection's identity, floor price and currency across parcels. writeToParcel and
 * CREATOR must mirror each other exactly. Each nullable number or model is preceded by an int
 * flag, 0 for null and 1 for present, and the reader checks that flag before reading the value.
 */
package com.fenmetix.crypto.home.alerts.nft

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel

/**
 * The NFT collection an NFT floor-price alert watches. Parcelled field by field in constructor order.
 */
data class NFTCollectionAlertModel(
    @JvmField val id: String?,
    @JvmField val name: String?,
    @JvmField val logo: String?,
    @JvmField val address: String?,
    @JvmField val floorPrice: Double?,
    @JvmField val currency: NFTCollectionCurrencyModel?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(logo)
        dest.writeString(address)
        // Parcel has no null double, so the flag says whether a double follows. A null floor price
        // writes only 0; a floor price of 1.5 writes 1 and then 1.5.
        if (floorPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(floorPrice)
        }
        if (currency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The currency writes its fields inline, with no class name, so the reader calls
            // NFTCollectionCurrencyModel.createFromParcel directly rather than readParcelable.
            currency.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NFTCollectionAlertModel> = object : Parcelable.Creator<NFTCollectionAlertModel> {
            // Arguments are evaluated left to right, which keeps every read in write order and
            // reads each flag just before its value.
            override fun createFromParcel(parcel: Parcel) = NFTCollectionAlertModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else NFTCollectionCurrencyModel.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<NFTCollectionAlertModel?> = arrayOfNulls(size)
        }
    }
}
