package com.fenmetix.crypto.defi.earn.pool

import android.os.Parcel
import android.os.Parcelable
import json.JsonField

data class SafetyModel(
    @field:JsonField("text")
    val text: String,

    @field:JsonField("type")
    val type: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SafetyModel> = object : Parcelable.Creator<SafetyModel> {
            // Reads text, then type, as writeToParcel writes them (the first commit's merged ParcelableCreator, branch 9).
            override fun createFromParcel(parcel: Parcel): SafetyModel = SafetyModel(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<SafetyModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes text, then type; anything reading the parcel must follow the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(text)
            writeString(type)
        }
    }
}
