/*
 * Describes one coin in a DeFi item's pair list as a Realm object that can be parceled. It holds
 * held and earned counts, their values, a min/max amount range, a share of the total and a UI
 * priority flag. writeToParcel and createFromParcel handle the nine fields in the same order. The
 * three object fields are read back with !!, which holds because their property types are
 * non-null.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.models.Coin

import io.realm.RealmObject

open class DefiPair(
    var coin: Coin = Coin(),
    var count: Double = 0.0,
    var earnCount: Double = 0.0,
    var value: Amount = Amount.default(),
    var earnValue: Amount = Amount.default(),
    var minAmount: Double = 0.0,
    var maxAmount: Double = 0.0,
    var percentFromTotal: Double = 0.0,
    var uiPriority: Boolean = false
) : RealmObject(), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefiPair> {

            override fun createFromParcel(parcel: Parcel) = DefiPair(
                parcel.readParcelable<Coin>(DefiPair::class.java.classLoader)!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readParcelable<Amount>(DefiPair::class.java.classLoader)!!,
                parcel.readParcelable<Amount>(DefiPair::class.java.classLoader)!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<DefiPair>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(coin, flags)
        dest.writeDouble(count)
        dest.writeDouble(earnCount)
        dest.writeParcelable(value, flags)
        dest.writeParcelable(earnValue, flags)
        dest.writeDouble(minAmount)
        dest.writeDouble(maxAmount)
        dest.writeDouble(percentFromTotal)
        dest.writeInt(if (uiPriority) 1 else 0)
    }
}
