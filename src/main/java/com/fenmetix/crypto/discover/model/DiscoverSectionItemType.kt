/*
 * Names the two section row kinds, Header (0) and Item (1). A kind is parcelled by its name and
 * read back through valueOf.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcel
import android.os.Parcelable

enum class DiscoverSectionItemType(val type: Int) : Parcelable {
    Header(0),
    Item(1);

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The name is written instead of the int code, so the code value never enters the parcel.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoverSectionItemType> = object : Parcelable.Creator<DiscoverSectionItemType> {
            override fun createFromParcel(parcel: Parcel): DiscoverSectionItemType {
                // valueOf throws IllegalArgumentException if the string matches no constant, and
                // !! throws if null was read.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DiscoverSectionItemType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
