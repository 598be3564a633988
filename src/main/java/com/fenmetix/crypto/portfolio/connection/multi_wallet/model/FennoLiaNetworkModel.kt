/*
 * Describes a network choice: an optional id, a name, an optional image string or resource id, a
 * selection flag and an optional linked ConnectionFieldModel. writeToParcel writes three strings,
 * then imageRes behind a presence flag and isSelected as 0 or 1. It ends with the field inline
 * behind its own flag, and createFromParcel mirrors that order.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.model

import android.os.Parcel
import android.os.Parcelable

data class FennoLiaNetworkModel(val id: String?,
                                   val name: String,
                                   val image: String? = null,
                                   val imageRes: Int? = null,
                                   val isSelected: Boolean = false,
                                   val connectionField: ConnectionFieldModel? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(image)
        if (imageRes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(imageRes)
        }
        dest.writeInt(if (isSelected) 1 else 0)
        if (connectionField == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            connectionField.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FennoLiaNetworkModel> {
        override fun createFromParcel(parcel: Parcel): FennoLiaNetworkModel {
            // Only name uses !!, so a null id or image round-trips as null. A 0 flag for imageRes
            // or connectionField skips the nested read entirely.
            return FennoLiaNetworkModel(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ConnectionFieldModel.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FennoLiaNetworkModel?> {
            return arrayOfNulls(size)
        }
    }
}
