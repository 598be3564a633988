/*
 * Holds an id, an optional network, an address and a set of status flags and messages for one
 * entry, and parcels them. writeToParcel emits the id and the optional nested network, then
 * strings and booleans in a fixed sequence. CREATOR.createFromParcel reads them back as positional
 * constructor arguments. Because the network can itself carry a ConnectionFieldModel, one flat
 * parcel stream can hold three levels of data.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Only id, network and showRemove have no defaults, and network may still be null. By default an
 * entry is enabled, has an empty address and has every other flag false.
 */
data class FennoLiaFieldModel(val id: String,
                                 val network: FennoLiaNetworkModel?,
                                 val networkChangedManually: Boolean = false,
                                 val address: String = "",
                                 val error: String? = null,
                                 val enabled: Boolean = true,
                                 val success: Boolean = false,
                                 val warning: Boolean = false,
                                 val loading: Boolean = false,
                                 val showRemove: Boolean,
                                 val autoDetect: Boolean = false,
                                 val isValidating: Boolean = false,
                                 val info: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the read order in createFromParcel; the trailing booleans are
     * indistinguishable ints, so a swap goes unnoticed and silently misassigns flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The network is written inline after a presence flag rather than as a Parcelable, so
        // reading must call FennoLiaNetworkModel.createFromParcel at exactly this position.
        if (network == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            network.writeToParcel(dest, flags)
        }
        dest.writeInt(if (networkChangedManually) 1 else 0)
        dest.writeString(address)
        dest.writeString(error)
        // Each boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (success) 1 else 0)
        dest.writeInt(if (warning) 1 else 0)
        dest.writeInt(if (loading) 1 else 0)
        dest.writeInt(if (showRemove) 1 else 0)
        dest.writeInt(if (autoDetect) 1 else 0)
        dest.writeInt(if (isValidating) 1 else 0)
        dest.writeString(info)
    }

    companion object CREATOR : Parcelable.Creator<FennoLiaFieldModel> {
        override fun createFromParcel(parcel: Parcel): FennoLiaFieldModel {
            // Arguments are evaluated in order, so each read feeds the next constructor parameter.
            // For example, the int read after the network becomes networkChangedManually. id and
            // address use !!, so a null in either slot throws NullPointerException.
            return FennoLiaFieldModel(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else FennoLiaNetworkModel.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FennoLiaFieldModel?> {
            return arrayOfNulls(size)
        }
    }
}
