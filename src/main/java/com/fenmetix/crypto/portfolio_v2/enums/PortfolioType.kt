package com.fenmetix.crypto.portfolio_v2.enums

import android.os.Parcel
import android.os.Parcelable

/** Kind of a portfolio; [code] is the number the backend sends in a portfolio's "type". */
enum class PortfolioType(val code: Int) : Parcelable {
    MANUAL(0),
    API_KEY(1),
    WALLET(2),
    PARENT_PORTFOLIO(3),
    EXCHANGE(4),
    UNKNOWN(-1);

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmStatic
        fun fromCode(code: Int?): PortfolioType = entries.firstOrNull { it.code == code } ?: UNKNOWN

        /** Reads what [writeToParcel] wrote. */
        fun fromParcel(parcel: Parcel): PortfolioType = valueOf(parcel.readString()!!)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PortfolioType> {
            override fun createFromParcel(parcel: Parcel) = fromParcel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PortfolioType>(size)
        }
    }
}
