/*
 * Describes one gauge chart segment as a start and end float with an optional color int, and
 * parcels it so that createFromParcel reads back exactly what writeToParcel wrote.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable

data class GaugeChartDataModel(
    val start: Float,
    val end: Float,
    val color: Int?
) : GaugeBaseDataModel {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(start)
        parcel.writeFloat(end)
        // A presence flag precedes the optional color
        if (color == null) {
            // Example: start 0f and end 0.5f with a null color write three values, 0f, 0.5f and 0,
            // with no color slot.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(color)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GaugeChartDataModel> {
            override fun createFromParcel(parcel: Parcel): GaugeChartDataModel {
                // The second readInt for the color runs only when the flag is nonzero, matching
                // the writer's two branches.
                return GaugeChartDataModel(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<GaugeChartDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
