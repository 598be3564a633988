/*
 * Describes a fee: a count, its total worth, the formatted worth, and optional coin and NFT models
 * of type TransactionCoinModel. writeToParcel and CREATOR are a matched pair. The two doubles and
 * the string come first, then each nested model follows a 1/0 flag that tells the reader whether
 * to call TransactionCoinModel.CREATOR.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable


data class FeeModel(
    val count: Double,
    val totalWorth: Double,
    val formattedTotalWorth: String,
    val coin: TransactionCoinModel?,
    val nft: TransactionCoinModel?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(count)
        writeDouble(totalWorth)
        writeString(formattedTotalWorth)
        // A presence flag precedes each optional nested model
        coin?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
        // A lone 0 stands for a missing nft. The reader must consume that flag before it reads
        // anything else, or the stream falls out of step.
        nft?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeModel> = object : Parcelable.Creator<FeeModel> {
            // R8's merged creator i_2(5): reads what writeToParcel wrote, each optional model after its flag
            override fun createFromParcel(parcel: Parcel) = FeeModel(
                parcel.readDouble(), parcel.readDouble(), parcel.readString()!!,
                if (parcel.readInt() != 0) TransactionCoinModel.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) TransactionCoinModel.CREATOR.createFromParcel(parcel) else null
            )

            override fun newArray(size: Int) = arrayOfNulls<FeeModel>(size)
        }
    }
}
