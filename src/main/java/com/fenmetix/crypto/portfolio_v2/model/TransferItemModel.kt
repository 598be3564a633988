/*
 * Carries one transfer row and flattens it into a parcel in declaration order. The row holds
 * identifiers, amounts, preformatted display strings, optional coin and nft models, and display
 * flags. Booleans become 1 or 0 ints, and each nullable nested model is preceded by a presence
 * int. Any reader must therefore consume the fields in exactly this order.
 */
package com.fenmetix.crypto.portfolio_v2.model

import app.portfolio.model.ParcelableModelCreator
import android.os.Parcel
import android.os.Parcelable

data class TransferItemModel(
    val id: String?,
    val showType: Boolean,
    val type: String?,
    val count: Double,
    val totalWorth: Double,
    val formattedCountAndSymbol: String,
    val formattedTotalWorth: String,
    val coin: TransactionCoinModel?,
    val nft: TransactionCoinModel?,
    val showTransferAmounts: Boolean,
    val transferName: String,
    val editable: Boolean,
) : Parcelable {

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TransferItemModel> =
            ParcelableModelCreator(5) as Parcelable.Creator<TransferItemModel>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(if (showType) 1 else 0)
        dest.writeString(type)
        dest.writeDouble(count)
        dest.writeDouble(totalWorth)
        dest.writeString(formattedCountAndSymbol)
        dest.writeString(formattedTotalWorth)
        // A lone 0 marks a missing coin. A 1 is followed by the coin's own fields, so a reader
        // must check the marker before reading them.
        if (coin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            coin.writeToParcel(dest, flags)
        }
        // The nft uses the same 0 or 1 presence marker as coin.
        if (nft == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            nft.writeToParcel(dest, flags)
        }
        dest.writeInt(if (showTransferAmounts) 1 else 0)
        dest.writeString(transferName)
        dest.writeInt(if (editable) 1 else 0)
    }
}
