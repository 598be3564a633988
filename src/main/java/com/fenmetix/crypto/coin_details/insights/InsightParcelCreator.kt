/*
 * Rebuilds an Insight from a Parcel by reading, in fixed order, the title, type, coinId and
 * percent, then an optional percents list, an optional portfolio count, and a serialized date.
 * Parcel reads are positional, so the writer must use exactly this order and these presence flags.
 */
package com.fenmetix.crypto.coin_details.insights

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date

class InsightParcelCreator : Parcelable.Creator<Insight> {
     override fun createFromParcel(parcel: Parcel): Insight? {
        val title = parcel.readString()
        val type = parcel.readString()
        val coinId = parcel.readString()
        val percent = parcel.readDouble()
        var percents: ArrayList<Insight.InsightPercent>? = null
        // A nonzero flag means a size follows, then that many InsightPercent records. A zero flag
        // leaves percents null.
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            percents = ArrayList(size)
            for (i in 0 until size) {
                InsightPercentParcelCreator().createFromParcel(parcel)?.let { percents.add(it) }
            }
        }
        var portfoliosCount: Int? = null
        // The same flag scheme keeps a null count distinct from a count of zero.
        if (parcel.readInt() != 0) {
            portfoliosCount = parcel.readInt()
        }
        val date = parcel.readSerializable() as Date?
        return Insight(
            title, type, coinId, percent, percents,
            portfoliosCount, date
        )
    }

    override fun newArray(size: Int): Array<Insight?>? {
        return arrayOfNulls(size)
    }
}
