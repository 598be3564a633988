/*
 * Holds the ids, page title, selection type and optional shared token that open a protocol details
 * page, packed as a Parcelable so they can travel with an Intent. writeToParcel writes the fields
 * in a fixed order. The shared CREATOR reads them back, so both sides must keep that order in
 * step.
 */
package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.model.ParcelableModelCreator
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

data class ProtocolDetailsIntentModel(
    val protocolId: String?,
    val portfolioId: String?,
    val pageTitle: String,
    val selectionType: PortfolioSelectionType,
    val sharedToken: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order. selectionType writes itself inline with no presence
     * marker, so it must never be null. A null protocolId, portfolioId or sharedToken is written
     * as a null string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(protocolId)
        dest.writeString(portfolioId)
        dest.writeString(pageTitle)
        selectionType.writeToParcel(dest, flags)
        dest.writeString(sharedToken)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ProtocolDetailsIntentModel> = ParcelableModelCreator(29) as Parcelable.Creator<ProtocolDetailsIntentModel>
    }
}
