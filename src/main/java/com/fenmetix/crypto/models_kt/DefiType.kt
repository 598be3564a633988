/*
 * Stores an id, ui, name and version as a Realm-persisted record that can also cross Android
 * component boundaries as a Parcelable. Fields stay private behind explicit getters and setters.
 * Parcel reading and writing must keep the same field order.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class DefiType (
    private var id: String = "",
    private var ui: String = "",
    private var name: String = "",
    private var version: Int = 0,
    ) : RealmObject(), Parcelable {

     fun getId(): String {
        return id
    }

     fun setId(id: String) {
        this.id = id
    }

     fun getName(): String {
        return name
    }

     fun setName(name: String) {
        this.name = name
    }

     fun getUi(): String {
        return ui
    }

     fun setUi(ui: String) {
        this.ui = ui
    }

     fun getVersion(): Int {
        return version
    }

     fun setVersion(version: Int) {
        this.version = version
    }

    /**
     * Reads id, ui, name and then version, matching writeToParcel. All three strings share one
     * type, so a reordering would silently swap values instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
    )

    /**
     * Every field is non-null, so the !! reads in the Parcel constructor hold for data written
     * here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ui)
        parcel.writeString(name)
        parcel.writeInt(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefiType> {
        override fun createFromParcel(parcel: Parcel): DefiType {
            return DefiType(parcel)
        }

        override fun newArray(size: Int): Array<DefiType?> {
            return arrayOfNulls(size)
        }
    }
}
