/*
 * Holds a fuller overview entry: a title, icon names, a profit percentage with its formatted text,
 * optional info, a premium flag, a price and a formatted value, most of them paired with a flag
 * for whether they are shown. writeToParcel writes every constructor value to a Parcel in
 * declaration order, and the companion CREATOR produces instances from one.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.info_view.model.InfoModel
import app.portfolio.analytics.AnalyticsModelCreator

data class KeyValueOverviewModel(val title: String,
                                 val showTitle: Boolean,
                                 val icons: List<String>,
                                 val showIcons: Boolean,
                                 val profitPercent: Double,
                                 val showProfitPercent: Boolean,
                                 val formattedProfitPercent: String,
                                 val infoModel: InfoModel?,
                                 val showInfo: Boolean,
                                 val premium: Boolean,
                                 val price: Double,
                                 val formattedValue: String,
                                 val showValue: Boolean
) : IModel, Parcelable {

    /**
     * Values are written positionally, so any reader must follow this order. Booleans are encoded
     * as 1 or 0, and writeStringList writes the list's size before its strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(this@KeyValueOverviewModel.title)
        writeInt(if (showTitle) 1 else 0)
        writeStringList(this@KeyValueOverviewModel.icons)
        writeInt(if (showIcons) 1 else 0)
        writeDouble(profitPercent)
        writeInt(if (showProfitPercent) 1 else 0)
        writeString(formattedProfitPercent)
        // The int marker before infoModel is 0 when it is null and 1 when its own fields follow. A
        // reader has to check it before reading further.
        if (infoModel == null) writeInt(0)
        else {
            writeInt(1)
            infoModel.writeToParcel(dest, flags)
        }
        writeInt(if (showInfo) 1 else 0)
        writeInt(if (premium) 1 else 0)
        writeDouble(price)
        writeString(formattedValue)
        writeInt(if (showValue) 1 else 0)
    }

    /**
     * Zero means the parcelled data carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        // Shared creator; the index selects which model it builds.
        @JvmField
        val CREATOR: Parcelable.Creator<KeyValueOverviewModel> = AnalyticsModelCreator(6)
    }
}
