package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Which list a portfolio belongs to; [type] is the value the backend and the stored preference use.
 */
enum class PortfolioSelectionType(val type: String) : Parcelable {
    MY_PORTFOLIOS("personal"),
    WATCHLIST("watch"),
    SHARED_PORTFOLIO("shared_portfolio"),
    EXPLORER("explorer");

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmStatic
        fun fromType(type: String?): PortfolioSelectionType = entries.firstOrNull { it.type == type } ?: MY_PORTFOLIOS

        /** The stored preference value read back (an unknown or missing one is my portfolios). */
        @JvmStatic
        fun fromValue(value: String?): PortfolioSelectionType = fromType(value)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PortfolioSelectionType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<PortfolioSelectionType>(size)
        }
    }
}
