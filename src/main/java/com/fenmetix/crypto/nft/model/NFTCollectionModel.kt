/*
 * Holds one NFT collection's listing data as a list item and carries it between Android components
 * through a Parcel. writeToParcel flattens the seventeen constructor fields in declaration order,
 * and CREATOR rebuilds the object by reading them back in exactly that order, so both must change
 * together when a field is added, removed or reordered. Strings are written directly because
 * Parcel strings carry their own null. Only floorPriceCurrency is mutable, yet as a data class
 * property it still counts in equals and hashCode.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import app.nft.model.CollectionItemType
import app.analytics.ListItem

data class NFTCollectionModel(
    val id: String,
    val logo: String?,
    val name: String?,
    val floorPrice: String?,
    var floorPriceCurrency: String?,
    val floorPriceValue: Double?,
    val floorPriceChange24: Double?,
    val salesInProfit: Double?,
    val marketCap: Double?,
    val volume: String?,
    val volumeValue: Double?,
    val supply: Int?,
    val blockchain: String?,
    val rank: String?,
    val currencyLogo: String?,
    val currencySymbol: String?,
    val priceUsd: Double?
) : ListItem, Parcelable, IModel {

    override fun getItemType(): Int = CollectionItemType.NFT_COLLECTION.type

    // Nullable numbers are written as a presence flag (0 or 1) followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(logo)
            writeString(name)
            writeString(floorPrice)
            writeString(floorPriceCurrency)
            // For example, a null floorPriceValue writes just the int 0, while 12.5 writes 1 then
            // 12.5; the reader depends on the flag to know whether a double follows.
            val floorPriceValue = floorPriceValue
            if (floorPriceValue == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(floorPriceValue)
            }
            val floorPriceChange24 = floorPriceChange24
            if (floorPriceChange24 == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(floorPriceChange24)
            }
            val salesInProfit = salesInProfit
            if (salesInProfit == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(salesInProfit)
            }
            val marketCap = marketCap
            if (marketCap == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(marketCap)
            }
            writeString(volume)
            val volumeValue = volumeValue
            if (volumeValue == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(volumeValue)
            }
            val supply = supply
            if (supply == null) {
                writeInt(0)
            } else {
                // supply is the one nullable Int, so its value follows the flag as an int rather
                // than a double, and the reader handles it inline instead of through d().
                writeInt(1)
                writeInt(supply)
            }
            writeString(blockchain)
            writeString(rank)
            writeString(currencyLogo)
            writeString(currencySymbol)
            val priceUsd = priceUsd
            if (priceUsd == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(priceUsd)
            }
        }
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NFTCollectionModel> = object : Parcelable.Creator<NFTCollectionModel> {
            // Reads the fields in writeToParcel's order; a nullable number is a flag then the value.
            override fun createFromParcel(p: Parcel): NFTCollectionModel {
                // A 0 flag returns null without reading further, leaving the parcel at the next
                // field.
                fun d(): Double? = if (p.readInt() == 0) null else p.readDouble()
                // readString()!! for id throws NullPointerException if the parcel holds a null
                // string there, which writeToParcel never writes since id is non-null.
                return NFTCollectionModel(
                    p.readString()!!, p.readString(), p.readString(), p.readString(), p.readString(),
                    d(), d(), d(), d(), p.readString(), d(),
                    if (p.readInt() == 0) null else p.readInt(),
                    p.readString(), p.readString(), p.readString(), p.readString(), d()
                )
            }

            // The array starts filled with nulls for the caller to populate.
            override fun newArray(size: Int): Array<NFTCollectionModel?> = arrayOfNulls(size)
        }
    }
}
