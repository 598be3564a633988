package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A tab of the portfolio page (assets, history, DeFi, NFT, open orders / positions, discover): the
 * page opens on it (PortfolioIntentModel) and the view model maps it to a pager index. It travels in a
 * parcel by name, as the parcel creator reads it (`PortfolioTabModel.valueOf(parcel.readString())`).
 */
enum class PortfolioTabModel : Parcelable {
    ASSETS, HISTORY, DEFI, NFT, OPEN_ORDERS, OPEN_POSITIONS, DISCOVER;

    /** The tab as analytics events name it (PortfolioFragmentAction, PortfolioTabClickHandler). */
    val eventValue: String get() = name.lowercase()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortfolioTabModel> = object : Parcelable.Creator<PortfolioTabModel> {
            override fun createFromParcel(parcel: Parcel): PortfolioTabModel = fromParcel(parcel)
            override fun newArray(size: Int): Array<PortfolioTabModel?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun fromParcel(parcel: Parcel): PortfolioTabModel = valueOf(parcel.readString()!!)
    }
}
