/*
 * Lists the row kinds of the discover list with their int codes. A kind is parcelled by its enum
 * name, not by its ordinal or its code.
 */
package com.fenmetix.crypto.discover.model

import android.os.Parcel
import android.os.Parcelable

enum class DiscoverItemType(val type: Int) : Parcelable {
    Item(0),
    Loader(1);

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because the name is written, the value is read back through valueOf. Renaming a constant
        // breaks values that were parcelled under the old name.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoverItemType> = object : Parcelable.Creator<DiscoverItemType> {
            override fun createFromParcel(parcel: Parcel): DiscoverItemType {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DiscoverItemType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
