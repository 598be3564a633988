/*
 * Carries a DeFi position's overall value together with a list of total items, as a Realm object
 * that can be parceled.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import ff.DefiTotalItemListParceler

import io.realm.RealmList
import io.realm.RealmObject

open class DefiTotal(
    var value: Amount = Amount.default(),
    var items : RealmList<DefiTotalItem> = RealmList()
) : RealmObject(), Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DefiTotal> {
            // Reads the value Parcelable first, then the list through
            // DefiTotalItemListParceler.create, matching write order. The list read must use up
            // exactly what write put in, or later reads in an enclosing Defi parcel shift out of
            // place.
            override fun createFromParcel(parcel: Parcel) = DefiTotal(
                parcel.readParcelable<Amount>(DefiTotal::class.java.classLoader)!!,
                DefiTotalItemListParceler.create(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<DefiTotal>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(value, flags)
        DefiTotalItemListParceler.write(items, out)
    }
}
