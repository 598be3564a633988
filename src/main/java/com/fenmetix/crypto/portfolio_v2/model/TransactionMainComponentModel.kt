/*
 * Holds icon lists, NFT assets, sizes, placeholder and icon resources, status flags, a status
 * string and an alpha value, and parcels them field by field. writeToParcel encodes booleans as
 * 1/0 ints, nullable ints as a presence flag optionally followed by the value, and the NFT list
 * through PortfolioHelpers followed by each asset's own writeToParcel. CREATOR reads everything
 * back in the same order, so adding or reordering a field needs matching changes on both sides.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import app.format.PortfolioHelpers

data class TransactionMainComponentModel(
    val coinIcons: List<String?>,
    val showSubCoin: Boolean,
    val nftAssets: List<TransactionNFTAssetsModel>,
    val showNFTs: Boolean,
    val mainIconSize: Int,
    val nftsSpanCount: Int,
    val subPlaceholderRes: Int?,
    val subPlaceholderColor: Int,
    val subIconRes: Int?,
    val isPending: Boolean,
    val isFailed: Boolean,
    val transactionStatus: String,
    val viewAlpha: Float,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(coinIcons)
        parcel.writeInt(if (showSubCoin) 1 else 0)
        // The reader expects an Int count here and then, for each asset, a string, a 1/0 int and a
        // string, so each asset's writeToParcel must keep that layout.
        val iterator = PortfolioHelpers.writeListHeader(parcel, nftAssets)
        while (iterator.hasNext()) {
            iterator.next().let {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (showNFTs) 1 else 0)
        parcel.writeInt(mainIconSize)
        parcel.writeInt(nftsSpanCount)
        // A null resource is written as a single 0; a value such as 42 must appear as 1 then 42,
        // since the reader reads the second int only when the flag is nonzero.
        if (subPlaceholderRes == null) {
            parcel.writeInt(0)
        } else {
            PortfolioHelpers.writeIntPair(parcel, 1, subPlaceholderRes)
        }
        parcel.writeInt(subPlaceholderColor)
        if (subIconRes == null) {
            parcel.writeInt(0)
        } else {
            PortfolioHelpers.writeIntPair(parcel, 1, subIconRes)
        }
        parcel.writeInt(if (isPending) 1 else 0)
        parcel.writeInt(if (isFailed) 1 else 0)
        parcel.writeString(transactionStatus)
        parcel.writeFloat(viewAlpha)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionMainComponentModel> = object : Parcelable.Creator<TransactionMainComponentModel> {
            // R8's merged creator i_2(29) (androidx.databinding.ModelParcelCreator's last branch): reads what
            // writeToParcel wrote, in its order
            override fun createFromParcel(parcel: Parcel) = TransactionMainComponentModel(
                parcel.createStringArrayList() ?: arrayListOf(),
                parcel.readInt() != 0,
                ArrayList<TransactionNFTAssetsModel>().apply {
                    repeat(parcel.readInt()) {
                        // A null third string becomes empty, while the first stays nullable.
                        add(TransactionNFTAssetsModel(parcel.readString(), parcel.readInt() != 0, parcel.readString().orEmpty()))
                    }
                },
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString().orEmpty(),
                parcel.readFloat()
            )

            override fun newArray(size: Int) = arrayOfNulls<TransactionMainComponentModel>(size)
        }
    }
}
