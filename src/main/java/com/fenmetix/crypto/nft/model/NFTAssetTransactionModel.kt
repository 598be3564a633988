/*
 * Holds one transaction row (type, date, owner and a current-owner flag) that a list can render by
 * item type and that can be sent through a Parcel. writeToParcel emits three strings and then an
 * int flag, and the Parcel constructor reads them back in that same order.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcel
import android.os.Parcelable

import app.analytics.ListItem

import app.nft.model.TransactionItemType

data class NFTAssetTransactionModel(
    val type: String, val date: String, val owner: String, val isCurrentOwner: Boolean
) : Parcelable, ListItem {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() == 1
    )

    /**
     * Every instance reports the NFT_TRANSACTION item type, so a list keyed on getItemType treats
     * all of these rows the same way.
     */
    override fun getItemType(): Int = TransactionItemType.NFT_TRANSACTION.type

    companion object CREATOR : Parcelable.Creator<NFTAssetTransactionModel> {
        override fun createFromParcel(parcel: Parcel): NFTAssetTransactionModel {
            return NFTAssetTransactionModel(parcel)
        }

        override fun newArray(size: Int): Array<NFTAssetTransactionModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(date)
        parcel.writeString(owner)
        parcel.writeInt(if (isCurrentOwner) 1 else 0)
    }
}
