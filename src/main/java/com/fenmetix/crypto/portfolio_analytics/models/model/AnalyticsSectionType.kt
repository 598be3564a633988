/*
 * Lists the analytics sections, each paired with a lowercase type string, and parcels a section as
 * its constant name.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import ledger.ConfirmationCallback

enum class AnalyticsSectionType(
    val type: String
) : Parcelable {

    AssetAllocations("allocations"),
    PortfolioHealth("health"),
    PortfolioPerformance("performance"),
    WalletAnalyzer("analyser"),
    FeesPaid("fees");

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsSectionType> =
            ConfirmationCallback(25) as Parcelable.Creator<AnalyticsSectionType>

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The constant name, such as WalletAnalyzer, is written rather than type, so renaming a
        // constant changes what gets parcelled.
        dest.writeString(name)
    }

}
