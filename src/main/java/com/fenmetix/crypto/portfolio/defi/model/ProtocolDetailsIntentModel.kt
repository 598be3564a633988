package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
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
     * Fields go out in declaration order, and the creator must read them back in exactly this
     * order. Reordering, adding or removing a field here without matching the creator corrupts
     * every later field.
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
        val CREATOR: Parcelable.Creator<ProtocolDetailsIntentModel> = object : Parcelable.Creator<ProtocolDetailsIntentModel> {
            // Reads the fields in writeToParcel's order (the first commit's merged ParcelableModelCreator, branch 29).
            override fun createFromParcel(parcel: Parcel): ProtocolDetailsIntentModel = ProtocolDetailsIntentModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                PortfolioSelectionType.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<ProtocolDetailsIntentModel?> = arrayOfNulls(size)
        }
    }
}
