/*
 * Holds the text, progress value and optional info details for one overview entry, each paired
 * with a flag for whether it is shown. writeToParcel flattens them into a Parcel in a fixed order,
 * and the companion CREATOR builds instances back from one.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.info_view.model.InfoModel
import app.portfolio.analytics.AnalyticsModelCreator

data class KeyValueOverviewExtendedModel(val title: String,
                                         val showTitle: Boolean,
                                         val label: String,
                                         val showLabel: Boolean,
                                         val progress: Int,
                                         val showProgress: Boolean,
                                         val infoModel: InfoModel?,
                                         val showInfo: Boolean,
                                         val formattedValue: String
) : IModel, Parcelable {

    /**
     * Parcel reads are positional, so whatever reads this back must take the values in exactly
     * this order. Booleans go out as the int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(this@KeyValueOverviewExtendedModel.title)
        writeInt(if (showTitle) 1 else 0)
        writeString(this@KeyValueOverviewExtendedModel.label)
        writeInt(if (showLabel) 1 else 0)
        writeInt(progress)
        writeInt(if (showProgress) 1 else 0)
        // A lone 0 marks a missing infoModel. Otherwise a 1 is followed by the InfoModel's own
        // fields, so the marker must be read before those fields.
        if (infoModel == null) writeInt(0)
        else {
            writeInt(1)
            infoModel.writeToParcel(dest, flags)
        }
        writeInt(if (showInfo) 1 else 0)
        writeString(formattedValue)
    }

    override fun describeContents(): Int = 0

    companion object {
        // Shared creator; the index selects which model it builds.
        @JvmField
        val CREATOR: Parcelable.Creator<KeyValueOverviewExtendedModel> = AnalyticsModelCreator(5)
    }
}
