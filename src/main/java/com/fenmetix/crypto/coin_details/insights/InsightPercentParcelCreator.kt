/*
 * Reads one InsightPercent as a string and then a double. InsightParcelCreator calls this once per
 * list element, so it must consume exactly those two values.
 */
package com.fenmetix.crypto.coin_details.insights

import android.os.Parcel
import android.os.Parcelable

class InsightPercentParcelCreator : Parcelable.Creator<Insight.InsightPercent> {
    override fun createFromParcel(parcel: Parcel): Insight.InsightPercent? {
        val text = parcel.readString()
        val value = parcel.readDouble()
        return Insight.InsightPercent(text, value)
    }

    override fun newArray(size: Int): Array<Insight.InsightPercent?>? {
        return arrayOfNulls(size)
    }
}
