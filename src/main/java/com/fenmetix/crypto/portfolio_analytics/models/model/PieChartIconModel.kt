package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Field order must match what the shared AnalyticsModelCreator reads for this model.
 */
data class PieChartIconModel(
    val symbol: String,
    val url: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = parcelCreator { parcel -> PieChartIconModel(parcel.readString(), parcel.readString()) }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(symbol)
        // url may be null; writeString accepts null and the reader must tolerate it.
        dest.writeString(url)
    }

}
