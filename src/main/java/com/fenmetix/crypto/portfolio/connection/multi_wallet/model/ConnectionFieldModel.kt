/*
 * Holds a key and a display name and parcels them as two strings. FennoLiaNetworkModel writes and
 * reads it inline through these methods.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.model

import android.os.Parcel
import android.os.Parcelable

data class ConnectionFieldModel(val key: String,
                                val name: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ConnectionFieldModel> {
        override fun createFromParcel(parcel: Parcel): ConnectionFieldModel {
            // Both reads use !!, so a null string in the parcel throws instead of yielding an
            // empty field.
            return ConnectionFieldModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ConnectionFieldModel?> {
            return arrayOfNulls(size)
        }
    }

}
