package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

// models_kt.NftAsset keeps an NFT's links (its `relevantUrls`: marketplace, collection site, ...)
// as a RealmList of these, parcelled item by item.

/** One link of an NFT: its label and the address it opens. */
open class NftUrl(
    var name: String = "",
    var url: String = "",
) : RealmObject(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NftUrl> {
            override fun createFromParcel(source: Parcel) = NftUrl(source.readString().orEmpty(), source.readString().orEmpty())
            override fun newArray(size: Int): Array<NftUrl?> = arrayOfNulls(size)
        }
    }
}
