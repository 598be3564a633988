/*
 * Stores one entry of a DeFi position as a Realm object that Android can parcel: a rate, amounts,
 * a type, an optional coin and a pair list. The is* helpers classify the entry by its type's UI
 * key and version, using constants from Defi. Parceling writes the fields in a fixed order that
 * createFromParcel reads back one for one, so a new field must be added at the same position on
 * both sides.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.models.Coin

import ff.DefiPairListParceler

import io.realm.RealmList
import io.realm.RealmObject

open class DefiItem(
    var rate: Double? = 0.0,
    var count: Double = 0.0,
    var type: DefiType = DefiType(),
    var value: Amount = Amount.default(),
    var coin: Coin? = null,
    var pair: RealmList<DefiPair> = RealmList(),
    var feeTier: Double = 0.0,
    var inRange: Boolean = false,
    var earnValue: Amount = Amount.default()
) : RealmObject(), Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DefiItem> {
            override fun createFromParcel(parcel: Parcel) = DefiItem(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readDouble(),
                parcel.readParcelable<DefiType>(DefiItem::class.java.classLoader)!!,
                parcel.readParcelable<Amount>(DefiItem::class.java.classLoader)!!,
                parcel.readParcelable<Coin>(DefiItem::class.java.classLoader),
                DefiPairListParceler.create(parcel),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readParcelable<Amount>(DefiItem::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<DefiItem>(size)
        }
    }

    fun isBorrowSupply() = type.getUi() == Defi.BORROW_SUPPLY

    /**
     * Both version checks also require the liquidity key. A liquidity type whose version is
     * neither 1 nor 2 matches none of the three checks.
     */
    fun isLiquidityV1() = type.getUi() == Defi.LIQUIDITY && type.getVersion() == 1

    fun isLiquidityV2() = type.getUi() == Defi.LIQUIDITY && type.getVersion() == 2

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // presence flag first, then the value when there is one
        rate.apply {
            if (this == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeDouble(this)
            }
        }
        dest.writeDouble(count)
        dest.writeParcelable(type, flags)
        dest.writeParcelable(value, flags)
        dest.writeParcelable(coin, flags)
        DefiPairListParceler.write(pair, dest)
        dest.writeDouble(feeTier)
        dest.writeInt(if (inRange) 1 else 0)
        dest.writeParcelable(earnValue, flags)
    }

}
