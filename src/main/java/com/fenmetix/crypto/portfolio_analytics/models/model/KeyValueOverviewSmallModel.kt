/*
 * Carries a name, price, count and preformatted value for a compact overview entry. It writes
 * those four constructor values to a Parcel in order.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import com.fenmetix.crypto.base.model.IModel
import app.portfolio.analytics.AnalyticsModelCreator

data class KeyValueOverviewSmallModel(val name: String,
                                      val price: Double,
                                      val count: Double,
                                      val formattedValue: String
) : IModel, Parcelable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and writeToParcel
     * never writes it. It starts as Gravity.CENTER.
     */
    var contentGravity: Int = Gravity.CENTER

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeDouble(price)
        writeDouble(count)
        writeString(formattedValue)
    }

    override fun describeContents(): Int = 0

    companion object {
        // Shared creator; the index selects which model it builds.
        @JvmField
        val CREATOR: Parcelable.Creator<KeyValueOverviewSmallModel> = AnalyticsModelCreator(7)
    }
}
