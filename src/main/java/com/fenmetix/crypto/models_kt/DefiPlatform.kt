/*
 * Names the platform of a DeFi position by id, name and icon string, as a Realm object that can be
 * parceled. The three strings are written and read in the same order. The !! reads hold because
 * the properties are non-null and default to empty strings.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmObject

open class DefiPlatform(
    var id: String = "",
    var name: String = "",
    var icon: String = ""
) : RealmObject(), Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DefiPlatform> {
            override fun createFromParcel(parcel: Parcel) = DefiPlatform(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<DefiPlatform>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(icon)
    }

}
