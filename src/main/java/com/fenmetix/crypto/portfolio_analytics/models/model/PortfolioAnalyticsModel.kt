/*
 * Wraps one analytics entry: an id, its AnalyticsType, an optional portfolio and selection scope,
 * a name, optional info, filters, a generic item list, flags for range support, sharing and
 * premium, and a total and value. writeToParcel flattens all of these in declaration order, so the
 * creator must read them in the same order.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import app.format.PortfolioHelpers
import app.portfolio.analytics.AnalyticsModelCreator
import app.portfolio.analytics.AnalyticsType
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

data class PortfolioAnalyticsModel<T>(
    val id: String,
    val type: AnalyticsType,
    var portfolioId: String? = null,
    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS,
    val name: String,
    val info: InfoModel?,
    val showInfo: Boolean,
    val filters: List<AnalyticsFilterModel>,
    val rangeSupported: Boolean,
    val data: List<T>,
    val sharable: Boolean,
    val premium: Boolean,
    val total: Int,
    val value: Double
) : IModel, Parcelable where T : IModel {

    companion object {
        @JvmField
        val CREATOR = AnalyticsModelCreator<PortfolioAnalyticsModel<*>>(10)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The enum is stored by its name, so renaming a constant breaks reading of parcels written
        // under the old name.
        dest.writeString(type.name)
        dest.writeString(portfolioId)
        selectionType.writeToParcel(dest, flags)
        dest.writeString(name)
        // A 0 or 1 marker goes before info so a reader can tell whether an InfoModel follows.
        if (info == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            info.writeToParcel(dest, flags)
        }
        dest.writeInt(if (showInfo) 1 else 0)
        PortfolioHelpers.writeListIterator(dest, filters).forEach { model ->
            model.writeToParcel(dest, flags)
        }
        dest.writeInt(if (rangeSupported) 1 else 0)
        PortfolioHelpers.writeListIterator(dest, data).forEach { parcelable ->
            dest.writeParcelable(parcelable as Parcelable, flags)
        }
        dest.writeInt(if (sharable) 1 else 0)
        dest.writeInt(if (premium) 1 else 0)
        dest.writeInt(total)
        dest.writeDouble(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
