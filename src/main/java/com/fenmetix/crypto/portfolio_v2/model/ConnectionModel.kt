/*
 * Carries a connection's nullable id, type and name through an Android Parcel. The secondary
 * constructor reads the three strings in the order writeToParcel writes them, and CREATOR
 * delegates to that constructor.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable


data class ConnectionModel(
    val id: String?,
    val type: String?,
    val name: String?
) : Parcelable {

    /** Reads what [writeToParcel] wrote (PortfolioReceiveModel reads its connection inline). */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun describeContents() = 0

    /**
     * Null fields are written as they are, so they come back as null without any assertions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(type)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionModel> = object : Parcelable.Creator<ConnectionModel> {
            override fun createFromParcel(parcel: Parcel) = ConnectionModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ConnectionModel>(size)
        }
    }
}
