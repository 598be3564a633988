/*
 * Carries a link's text, with optional image and target URLs, and parcels the three strings in
 * declaration order.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcel
import android.os.Parcelable

data class DiscoverLinkModel(
    val text: String,
    val imgUrl: String?,
    val linkUrl: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(imgUrl)
        parcel.writeString(linkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscoverLinkModel> {
        override fun createFromParcel(parcel: Parcel): DiscoverLinkModel {
            // Arguments are evaluated left to right, which matches the write order. Only text is
            // force-unwrapped, because it is non-null when written.
            return DiscoverLinkModel(parcel.readString()!!, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DiscoverLinkModel?> {
            return arrayOfNulls(size)
        }
    }
}
