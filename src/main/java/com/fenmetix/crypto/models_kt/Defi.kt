/*
 * Groups a DeFi position's total, its item list and an optional platform into one Realm object
 * that can be sent through an Android Parcel.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import ff.DefiItemListParceler

import io.realm.RealmList
import io.realm.RealmObject

open class Defi(
    var total: DefiTotal = DefiTotal(),
    var items: RealmList<DefiItem> = RealmList(),
    var platform: DefiPlatform? = null
) : RealmObject(), Parcelable {

    companion object {
        const val BORROW_SUPPLY = "borrow_supply"
        const val LIQUIDITY = "liquidity"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Defi> {
            // Reads total, item list and platform in the order writeToParcel wrote them. Platform
            // skips the !! because it may be written as null. Total is a non-null property, so it
            // always reads back present.
            override fun createFromParcel(parcel: Parcel) = Defi(
                parcel.readParcelable<DefiTotal>(Defi::class.java.classLoader)!!,
                DefiItemListParceler.create(parcel),
                parcel.readParcelable<DefiPlatform>(Defi::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<Defi>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(total, flags)
        DefiItemListParceler.write(items, out)
        out.writeParcelable(platform, flags)
    }

}
