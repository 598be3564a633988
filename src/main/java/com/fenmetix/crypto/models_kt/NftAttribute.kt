package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

// models_kt.NftAsset keeps an NFT's traits as a RealmList of these (its `attributes`, parcelled item
// by item), which the NFT's details page lists.

/** One trait of an NFT: its kind ("Background") and its value ("Blue"). */
open class NftAttribute(
    var traitType: String = "",
    var value: String = "",
) : RealmObject(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(traitType)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NftAttribute> {
            override fun createFromParcel(source: Parcel) = NftAttribute(source.readString().orEmpty(), source.readString().orEmpty())
            override fun newArray(size: Int): Array<NftAttribute?> = arrayOfNulls(size)
        }
    }
}
