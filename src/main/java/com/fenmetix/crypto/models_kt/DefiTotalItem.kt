/*
 * Stores a name paired with an Amount as a Realm-persisted record that can also be passed between
 * Android components as a Parcelable. Fields stay private behind explicit getters and setters. The
 * Parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class DefiTotalItem (

    private var name: String = "",
    private var value: Amount = Amount.default(),

    ) : RealmObject(), Parcelable {

     fun getName(): String {
        return name
    }

     fun setName(name: String) {
        this.name = name
    }

     fun getValue(): Amount {
        return value
    }

     fun setValue(value: Amount) {
        this.value = value
    }

    /**
     * Reads name and then value, matching writeToParcel. A null read fails at !! with a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(DefiTotalItem::class.java.classLoader)!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(value, flags)
    }

    /**
     * Returns 0 because nothing written needs special handling, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefiTotalItem> {
        override fun createFromParcel(parcel: Parcel): DefiTotalItem {
            return DefiTotalItem(parcel)
        }

        override fun newArray(size: Int): Array<DefiTotalItem?> {
            return arrayOfNulls(size)
        }
    }
}
