package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where the DeFi protocols page shows, a looked-up wallet (Explorer) or the user's portfolio; passed as
 * "extra_protocols_page_type".
 */
enum class ProtocolsPageType : Parcelable {
    Explorer, Portfolio;

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProtocolsPageType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ProtocolsPageType>(size)
        }
    }
}
