/*
 * Defines three exit input kinds and makes them Parcelable by writing each constant's name.
 * Reading calls valueOf on that name, so a null or unknown name throws.
 */
package com.fenmetix.crypto.usergoal.model

import android.os.Parcel
import android.os.Parcelable

enum class ExitInputType : Parcelable {
    Percent,
    ExitPrice,
    TargetValue;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ExitInputType> {
        override fun createFromParcel(parcel: Parcel): ExitInputType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ExitInputType?> = arrayOfNulls(size)
    }
}
