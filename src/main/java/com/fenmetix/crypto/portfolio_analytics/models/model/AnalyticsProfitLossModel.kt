/*
 * Holds one profit-or-loss row with display-ready strings and a raw profit value, and writes
 * itself into an Android Parcel in declaration order, so whatever reads the parcel must consume
 * the fields in that same order.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.info_view.model.InfoModel
import ledger.ConfirmationCallback

data class AnalyticsProfitLossModel(
    val name: String,
    val count: String?,
    val formattedPercent: String?,
    val profit: Double,
    val formattedPrice: String,
    val info: InfoModel?
) : IModel, Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsProfitLossModel> =
            ConfirmationCallback(24) as Parcelable.Creator<AnalyticsProfitLossModel>

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(count)
        writeString(formattedPercent)
        writeDouble(profit)
        writeString(formattedPrice)
        // A leading int of 0 or 1 tells the reader whether InfoModel data follows; a null info
        // writes only the 0.
        when (val info = info) {
            null -> {
                writeInt(0)
            }
            else -> {
                writeInt(1)
                info.writeToParcel(this, flags)
            }
        }
    }

}
