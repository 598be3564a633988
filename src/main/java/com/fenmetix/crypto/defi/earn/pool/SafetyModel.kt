/*
 * Holds a text and type string read from the JSON keys of those names, and carries them through a
 * Parcel.
 */
package com.fenmetix.crypto.defi.earn.pool

import android.os.Parcel
import android.os.Parcelable
import json.JsonField
import parcel.ParcelableCreator

data class SafetyModel(
    @field:JsonField("text")
    val text: String,

    @field:JsonField("type")
    val type: String
) : Parcelable {
    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<SafetyModel> = ParcelableCreator(9) as Parcelable.Creator<SafetyModel>
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes text before type, so whatever reads the parcel back must take them in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(text)
            writeString(type)
        }
    }
}
