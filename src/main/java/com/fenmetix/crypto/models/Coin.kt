package com.fenmetix.crypto.models

import android.os.Parcel
import android.os.Parcelable

/** TEMP core: a coin, as far as the portfolio models carry one, until core's Coin lands. */
open class Coin : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {}
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Coin> {
            override fun createFromParcel(parcel: Parcel) = Coin()
            override fun newArray(size: Int) = arrayOfNulls<Coin>(size)
        }
    }
}
