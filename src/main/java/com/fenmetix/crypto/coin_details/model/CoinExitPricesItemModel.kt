package com.fenmetix.crypto.coin_details.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The first exit price of a coin's exit strategy as the coin page and the goal screens show it
 * (usergoal.custom_view.ExitPricesLayout): the formatted price and percent, whether a price is set
 * at all, and the "more" label when further prices follow.
 */
class CoinExitPricesItemModel(
    val exitPriceFormatted: String?,
    val exitPercentFormatted: String?,
    val showPrice: Boolean,
    val showMore: Boolean,
    val moreText: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(exitPriceFormatted)
        dest.writeString(exitPercentFormatted)
        dest.writeInt(if (showPrice) 1 else 0)
        dest.writeInt(if (showMore) 1 else 0)
        dest.writeString(moreText)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoinExitPricesItemModel> {
            override fun createFromParcel(p: Parcel) =
                CoinExitPricesItemModel(p.readString(), p.readString(), p.readInt() != 0, p.readInt() != 0, p.readString())

            override fun newArray(size: Int) = arrayOfNulls<CoinExitPricesItemModel>(size)
        }
    }
}
