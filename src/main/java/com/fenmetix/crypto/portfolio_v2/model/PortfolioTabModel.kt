package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel

// TEMP portfolio_main: the portfolio page's tabs (the values its callers name), written to a
// parcel by name as PortfolioIntentModel carries them.
enum class PortfolioTabModel {
    ASSETS, HISTORY, DEFI, NFT, OPEN_ORDERS, OPEN_POSITIONS, DISCOVER;

    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmStatic
        fun fromParcel(parcel: Parcel): PortfolioTabModel = valueOf(parcel.readString()!!)
    }
}
