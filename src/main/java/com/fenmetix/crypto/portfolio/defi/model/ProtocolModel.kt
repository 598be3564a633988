/*
 * Models one DeFi protocol entry. It is shown as a list row of the PROTOCOL section type and
 * passed between components as a Parcelable. writeToParcel flattens it in field order. Nullable
 * nested models go behind an int presence flag, and investments pass through
 * PortfolioHelpers.writeListIterator. CREATOR, built from ProtocolModelCreator, rebuilds the
 * object from that same sequence.
 */
package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.analytics.ListItem
import app.defi.DeFiSectionType
import app.defi.ProtocolModelCreator
import app.format.PortfolioHelpers

data class ProtocolModel(
    val id: String,
    val name: String,
    val logo: String?,
    val totalValueUSD: Double, val blockchain: BlockchainModel?,
    val investments: List<InvestmentModel>,
    val portfolio: PortfolioModel?,
    val url: String?
) : ListItem, Parcelable {

    override fun getItemType(): Int {
        return DeFiSectionType.PROTOCOL.type
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(logo)
        dest.writeDouble(totalValueUSD)
        // The flag tells the reader whether nested fields follow. 0 means blockchain is null and
        // nothing else is written, and 1 means its own fields come next.
        if (blockchain == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            blockchain!!.writeToParcel(dest, flags)
        }
        // Each investment the helper's iterator yields writes its own fields right after whatever
        // the helper puts on the parcel, keeping the list contiguous.
        PortfolioHelpers.writeListIterator(dest, investments).forEach {
            it.writeToParcel(dest, flags)
        }
        // The same 0/1 flag scheme as blockchain, so a null portfolio costs one int.
        if (portfolio == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            portfolio!!.writeToParcel(dest, flags)
        }
        dest.writeString(url)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ProtocolModel> = ProtocolModelCreator(0) as Parcelable.Creator<ProtocolModel>
    }
}
