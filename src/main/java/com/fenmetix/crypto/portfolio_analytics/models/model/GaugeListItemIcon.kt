/*
 * Pairs an optional symbol with an optional url for a gauge list icon, and parcels both strings as
 * they are, nulls included, in symbol-then-url order.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable

data class GaugeListItemIcon(
    val symbol: String?,
    val url: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(symbol)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<GaugeListItemIcon> {
        override fun createFromParcel(parcel: Parcel): GaugeListItemIcon {
            return GaugeListItemIcon(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GaugeListItemIcon?> {
            return arrayOfNulls(size)
        }
    }
}
