/*
 * Describes one DeFi investment: its optional dates, risk figures and the assets it holds. It also
 * serves as a list item of the investment section type. writeToParcel lays every field out in a
 * fixed order and writes each asset's own fields inline, and the shared creator rebuilds the
 * object from that stream.
 */
package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.model.ParcelableModelCreator
import app.analytics.ListItem
import app.defi.DeFiSectionType

data class InvestmentModel(val protocolId: String,
                           val id: String,
                           val name: String,
                           val valueUSD: Double,
                           val unlockAt: String?,
                           val expiredAt: String?,
                           val endAt: String?,
                           val description: String,
                           val symbols: String,
                           val healthRate: Double?,
                           val healthRateLink: String?,
                           val assets: List<AssetModel>,
                           val dailyUnlockAmount: Double?,
                           val debtRatio: Double?,
                           val debtRatioLink: String?): ListItem, Parcelable {

    companion object {
        // The shared creator picks the model to build from this index
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<InvestmentModel> = ParcelableModelCreator(27) as Parcelable.Creator<InvestmentModel>
    }

    override fun getItemType(): Int = DeFiSectionType.INVESTMENT.type

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(protocolId)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeDouble(valueUSD)
        dest.writeString(unlockAt)
        dest.writeString(expiredAt)
        dest.writeString(endAt)
        dest.writeString(description)
        dest.writeString(symbols)
        // Each nullable double is preceded by a 0/1 presence int. A null writes only 0, while 1.5
        // writes 1 and then 1.5, so the reader knows whether a double follows.
        if (healthRate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(healthRate)
        }
        dest.writeString(healthRateLink)
        // The count goes first so the reader knows how many assets to rebuild. Each asset's fields
        // follow with no class name or header, so two assets write 2 and then both runs of fields.
        dest.writeInt(assets.size)
        for (asset in assets) {
            asset.writeToParcel(dest, flags)
        }
        if (dailyUnlockAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(dailyUnlockAmount)
        }
        if (debtRatio == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(debtRatio)
        }
        dest.writeString(debtRatioLink)
    }
}
