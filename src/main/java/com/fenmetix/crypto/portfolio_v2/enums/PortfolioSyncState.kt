/*
 * Turns a connected portfolio's backend sync code into a state and parcels each state by its
 * constant name.
 */
package com.fenmetix.crypto.portfolio_v2.enums

import android.os.Parcel
import android.os.Parcelable

/** Sync progress of a connected portfolio (backend codes 0, 1, 2). */
enum class PortfolioSyncState : Parcelable {
    DEFAULT,
    SYNCING,
    FINISHED;

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmStatic
        fun fromCode(code: Int?): PortfolioSyncState = when (code) {
            1 -> SYNCING
            2 -> FINISHED
            else -> DEFAULT
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PortfolioSyncState> {
            // Reads back the name writeToParcel wrote; valueOf throws on any name that is not a
            // constant.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<PortfolioSyncState>(size)
        }
    }
}
