/*
 * Holds the display data of one open trading position and makes it a Parcelable so it can be
 * passed through a Parcel. writeToParcel writes every field in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order. The nested CoinModel is written
 * inline by its own writeToParcel and read back by CoinModel.CREATOR at the same position. The
 * copy methods return a data-class copy.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.R

data class OpenPositionModel(
    val id: String,
    val coinModel: CoinModel,
    val iconLogo: String? = null,
    val amountText: String,
    val sideValueText: String,
    val sideValueProfit: Double,
    val marginValueText: String,
    val entryPriceUsd: Double? = null,
    val marketPriceUsd: Double? = null,
    val liquidityPriceUsd: Double? = null,
    val pairText: String,
    val profitAmount: Double,
    val profitAmountText: String,
    val profitPercent: Double,
    val profitPercentText: String,
    var entryPriceText: String = "",
    var marketPriceText: String = "",
    var liquidityPriceText: String = "",
    var balancesFlipped: Boolean = false,
    var flippedPercentTint: Int = R.attr.color_8699AB,
) : Parcelable {

    /**
     * Returns the same copy as deepCopy, typed as Any.
     */
    fun fullClone(): Any = this.deepCopy()

    /**
     * Data-class copy() is shallow, so the copy shares the same coinModel instance with the
     * original.
     */
    fun deepCopy(): OpenPositionModel = copy()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Written inline with no class header, so the reader must call CoinModel.CREATOR at
        // exactly this point in the sequence.
        coinModel.writeToParcel(dest, flags)
        dest.writeString(iconLogo)
        dest.writeString(amountText)
        dest.writeString(sideValueText)
        dest.writeDouble(sideValueProfit)
        dest.writeString(marginValueText)
        // Nullable doubles are written as a presence flag followed by the value
        val entryPriceUsd = entryPriceUsd
        // For example, a null entryPriceUsd writes only the int 0, and the reader then skips
        // reading a double. A value of 12.5 writes 1 followed by 12.5.
        if (entryPriceUsd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(entryPriceUsd)
        }
        val marketPriceUsd = marketPriceUsd
        if (marketPriceUsd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(marketPriceUsd)
        }
        val liquidityPriceUsd = liquidityPriceUsd
        if (liquidityPriceUsd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(liquidityPriceUsd)
        }
        dest.writeString(pairText)
        dest.writeDouble(profitAmount)
        dest.writeString(profitAmountText)
        dest.writeDouble(profitPercent)
        dest.writeString(profitPercentText)
        dest.writeString(entryPriceText)
        dest.writeString(marketPriceText)
        dest.writeString(liquidityPriceText)
        // Booleans are stored as 1 or 0, and the reader turns any non-zero value back into true.
        dest.writeInt(if (balancesFlipped) 1 else 0)
        dest.writeInt(flippedPercentTint)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenPositionModel> = object : Parcelable.Creator<OpenPositionModel> {
            // Arguments follow the write order one for one. Adding, removing or reordering a field
            // means changing both methods together. Only iconLogo and the three price doubles may
            // come back null; each !! relies on the writer having stored a non-null string.
            override fun createFromParcel(parcel: Parcel): OpenPositionModel = OpenPositionModel(
                parcel.readString()!!,
                CoinModel.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
            )

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<OpenPositionModel?> = arrayOfNulls(size)
        }
    }
}
