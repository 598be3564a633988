/*
 * Holds three gas-price tiers, each a GasPriceItem mapped from the JSON fields fast, instant and
 * standard, and makes them Parcelable by hand. Writing hands the parcel to each item in turn, and
 * the Creator rebuilds the object by reading three items back in the same sequence.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import serialization.JsonField

class GasPrices(
    @JsonField("fast")
    var fast: GasPriceItem,
    @JsonField("instant")
    var instant: GasPriceItem,
    @JsonField("standard")
    var standard: GasPriceItem,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel stores no field names, so this fast, instant, standard order must match the reads
     * in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        fast.writeToParcel(dest, flags)
        instant.writeToParcel(dest, flags)
        standard.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<GasPrices> {
        /**
         * Each call reads the next item from the parcel, so the argument positions decide which
         * tier gets which value.
         */
        override fun createFromParcel(source: Parcel): GasPrices {
            return GasPrices(
                parcelableCreator<GasPriceItem>().createFromParcel(source),
                parcelableCreator<GasPriceItem>().createFromParcel(source),
                parcelableCreator<GasPriceItem>().createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<GasPrices?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GasPrices> = Creator()
    }
}
