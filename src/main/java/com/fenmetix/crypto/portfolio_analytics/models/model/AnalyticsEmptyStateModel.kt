/*
 * Holds an analytics empty-state description and flattens it into a Parcel field by field, in
 * declaration order. Booleans go in as ints 1 or 0, learnMoreLink as a nullable string and
 * selectionType through its own writeToParcel. CREATOR, built from ConfirmationCallback, has to
 * read the fields back in this same order and with these types.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import ledger.ConfirmationCallback

data class AnalyticsEmptyStateModel(
    val title: Int,
    val titlePremium: Int,
    val message: Int,
    val messagePremium: Int,
    val leftImage: Int,
    val rightImage: Int,
    val showBackground: Boolean,
    val buttonTitle: Int,
    val isWallet: Boolean = false,
    val premiumTab: Boolean = true,
    val learnMoreLink: String? = null,
    val selectionType: PortfolioSelectionType,
    val isUnlimitedAccess: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title)
        parcel.writeInt(titlePremium)
        parcel.writeInt(message)
        parcel.writeInt(messagePremium)
        parcel.writeInt(leftImage)
        parcel.writeInt(rightImage)
        parcel.writeInt(if (showBackground) 1 else 0)
        parcel.writeInt(buttonTitle)
        parcel.writeInt(if (isWallet) 1 else 0)
        parcel.writeInt(if (premiumTab) 1 else 0)
        parcel.writeString(learnMoreLink)
        // Written inline rather than with writeParcelable, so no class name precedes it and the
        // reading side has to rebuild it directly.
        selectionType.writeToParcel(parcel, flags)
        parcel.writeInt(if (isUnlimitedAccess) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = ConfirmationCallback(22)
    }
}
