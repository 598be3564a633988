package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.analytics.ListItem
import app.defi.DeFiSectionType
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

    /**
     * Write order is the wire format: id, name, logo, total, flagged blockchain, investment list,
     * flagged portfolio, url. Any change must be mirrored in the creator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(logo)
        dest.writeDouble(totalValueUSD)
        // A 0/1 int marks whether the nullable blockchain follows, so the reader knows whether to
        // parse one; the portfolio below uses the same scheme.
        if (blockchain == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            blockchain!!.writeToParcel(dest, flags)
        }
        // Investments are written only through the iterator returned here, so the list encoding
        // stays consistent with how the creator reads it back.
        PortfolioHelpers.writeListIterator(dest, investments).forEach {
            it.writeToParcel(dest, flags)
        }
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
        val CREATOR: Parcelable.Creator<ProtocolModel> = object : Parcelable.Creator<ProtocolModel> {
            // Reads the fields in writeToParcel's order (the first commit's merged ProtocolModelCreator, branch 0).
            override fun createFromParcel(parcel: Parcel): ProtocolModel {
                val id = parcel.readString()
                val name = parcel.readString()
                val logo = parcel.readString()
                val totalValue = parcel.readDouble()
                val blockchain = if (parcel.readInt() == 0) null
                        else BlockchainModel.CREATOR.createFromParcel(parcel)
                val investmentsSize = parcel.readInt()
                val investments = ArrayList<InvestmentModel>(investmentsSize)
                var i = 0
                while (i != investmentsSize) {
                    investments.add(InvestmentModel.CREATOR.createFromParcel(parcel))
                    i++
                }
                val portfolio = if (parcel.readInt() != 0)
                        PortfolioModel.CREATOR.createFromParcel(parcel) else null
                val url = parcel.readString()
                return ProtocolModel(id, name, logo, totalValue, blockchain, investments, portfolio, url)
            }

            override fun newArray(size: Int): Array<ProtocolModel?> = arrayOfNulls(size)
        }
    }
}
