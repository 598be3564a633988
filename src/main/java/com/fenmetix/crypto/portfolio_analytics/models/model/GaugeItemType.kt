/*
 * Enumerates the gauge item kinds, each with an int code, and parcels a constant by its name
 * rather than by that code.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable

enum class GaugeItemType(val type: Int) : Parcelable {
    Chart(0), List(1);

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GaugeItemType> = object : Parcelable.Creator<GaugeItemType> {
            override fun createFromParcel(parcel: Parcel): GaugeItemType {
                // valueOf throws IllegalArgumentException for an unknown name, so renaming a
                // constant breaks reading parcels written under the old name.
                return GaugeItemType.valueOf(parcel.readString().orEmpty())
            }

            override fun newArray(size: Int): Array<GaugeItemType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
