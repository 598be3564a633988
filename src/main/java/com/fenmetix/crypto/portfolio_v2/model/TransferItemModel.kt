package com.fenmetix.crypto.portfolio_v2.model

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
        /**
         * Index 5 selects the creator variant; it must be the one that reads this exact layout.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransferItemModel> = object : Parcelable.Creator<TransferItemModel> {
            // The first commit's ParcelableModelCreator(5) (still in src/pending): reads what writeToParcel
            // wrote, in its order
            override fun createFromParcel(parcel: Parcel) = TransferItemModel(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                if (parcel.readInt() == 0) null else TransactionCoinModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TransactionCoinModel.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString().orEmpty(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<TransferItemModel>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here is the wire format; reordering or adding a field breaks reading unless
        // the creator changes in step.
        dest.writeString(id)
        dest.writeInt(if (showType) 1 else 0)
        dest.writeString(type)
        dest.writeDouble(count)
        dest.writeDouble(totalWorth)
        dest.writeString(formattedCountAndSymbol)
        dest.writeString(formattedTotalWorth)
        // A 0 or 1 flag precedes each nullable model so the reader knows whether a nested coin
        // body follows.
        if (coin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The coin is written inline, not as a tagged parcelable, so its field layout must
            // match what the reader expects here.
            coin.writeToParcel(dest, flags)
        }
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
