/*
 * Carries the details of one failed connection attempt: two address strings plus an optional
 * message, ids, position and code. It flattens them into an Android Parcel and back. writeToParcel
 * and CREATOR.createFromParcel must agree on order: five strings first, then a flag-and-value pair
 * for position and then for code.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.model

import android.os.Parcel
import android.os.Parcelable

data class ConnectionErrorModel(val formattedAddress: String,
                                val address: String,
                                val message: String? = null,
                                val portfolioId: String? = null,
                                val connectionId: String? = null,
                                val position: Int? = null,
                                val code: Int? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(formattedAddress)
        dest.writeString(address)
        dest.writeString(message)
        dest.writeString(portfolioId)
        dest.writeString(connectionId)
        // Nullable values are prefixed with a presence flag
        if (position == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(position)
        }
        if (code == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(code)
        }
    }

    companion object CREATOR : Parcelable.Creator<ConnectionErrorModel> {
        override fun createFromParcel(parcel: Parcel): ConnectionErrorModel {
            // Only the first two reads use !!, so a null address in the parcel throws
            // NullPointerException. Reads run left to right, so each flag is consumed before its
            // value: 1 then 42 yields 42, and a lone 0 yields null with no further read.
            return ConnectionErrorModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ConnectionErrorModel?> {
            return arrayOfNulls(size)
        }
    }
}
