/*
 * Gathers a collection's display data, links, stats, currency and floor price into one Parcelable
 * object. Nested models are written inline by their own writeToParcel and read back through their
 * CREATOR or Parcel constructor, so the whole tree travels in a single Parcel stream. Lists carry
 * a size prefix and the nullable non-string values carry a 0/1 marker, and the constructor must
 * consume these in exactly the order writeToParcel produces them.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable

data class NFTCollectionInfoModel(
    val id: String,
    val bannerImg: String?,
    val logo: String?,
    val name: String,
    val verified: Boolean,
    val description: String?,
    val shareUrl: String?,
    val relevantUrls: List<NFTCollectionUrlModel>,
    val stats: List<NFTCollectionStatsModel>,
    val currency: NFTCollectionCurrencyModel?,
    var address: String,
    var floorPrice: Double?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(),
        List(parcel.readInt()) { NFTCollectionUrlModel.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { NFTCollectionStatsModel.CREATOR.createFromParcel(parcel) },
        parcel.run {
            // When the marker is 1, the currency's fields follow directly and are read by its
            // Parcel constructor with no further framing, which matches the inline write below.
            val isCurrencyNotNull = readInt() == 1
            if (isCurrencyNotNull) {
                NFTCollectionCurrencyModel(parcel)
            } else {
                null
            }
        },
        parcel.readString()!!,
        parcel.run {
            val isFloorPriceNotNull = readInt() == 1
            if (isFloorPriceNotNull) {
                readDouble()
            } else {
                null
            }
        }
    )

    companion object CREATOR : Parcelable.Creator<NFTCollectionInfoModel> {
        override fun createFromParcel(parcel: Parcel): NFTCollectionInfoModel {
            return NFTCollectionInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<NFTCollectionInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bannerImg)
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeInt(if (verified) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(shareUrl)
        // Lists are written as their size followed by each element
        parcel.writeInt(relevantUrls.size)
        for (url in relevantUrls) {
            url.writeToParcel(parcel, flags)
        }
        parcel.writeInt(stats.size)
        for (stat in stats) {
            stat.writeToParcel(parcel, flags)
        }
        // The marker comes before the currency's own fields, so with marker 0 the reader moves
        // straight on to address.
        if (currency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currency.writeToParcel(parcel, flags)
        }
        parcel.writeString(address)
        // Because floorPrice is a mutable property, Kotlin cannot smart-cast it after the null
        // check, hence the !! on the write.
        if (floorPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(floorPrice!!)
        }
    }
}
