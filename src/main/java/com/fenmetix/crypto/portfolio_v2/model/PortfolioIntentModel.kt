/*
 * Bundles what a portfolio screen is opened with (portfolio id, tab, coin, wallet explorer address
 * and source, the openSetupLorreVik flag, shared token, source and href) and passes it through
 * Parcels. It is a plain class, so it has no generated equals or copy. The nullable tab is written
 * behind a 0/1 presence marker, and the boolean is written as an int. writeToParcel and the
 * private constructor must keep exactly the same field order, because every read depends on the
 * position left by the one before it.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin

class PortfolioIntentModel(
    val portfolioId: String? = null,
    var portfolioTabModel: PortfolioTabModel? = null,
    var coin: Coin? = null,
    var walletExplorerAddress: String? = null,
    var walletExplorerSource: String? = null,
    val openSetupLorreVik: Boolean = false,
    val sharedToken: String? = null,
    var source: String? = null,
    /** A wallet's page link (the new home's top wallets: TopWalletsCallback); the explorer looks up its address. */
    var href: String? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        portfolioId = parcel.readString(),
        portfolioTabModel = if (parcel.readInt() == 0) {
            null
        } else {
            PortfolioTabModel.fromParcel(parcel)
        },
        coin = parcel.readParcelable(Coin::class.java.classLoader),
        walletExplorerAddress = parcel.readString(),
        walletExplorerSource = parcel.readString(),
        openSetupLorreVik = parcel.readInt() == 1,
        sharedToken = parcel.readString(),
        source = parcel.readString(),
        href = parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(portfolioId)
        // Without the marker the reader could not tell whether tab fields follow, and the coin
        // read would start at the wrong position.
        if (portfolioTabModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // portfolioTabModel is a mutable property, so Kotlin cannot smart-cast it after the
            // null check, and !! is used instead.
            portfolioTabModel!!.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(coin, flags)
        parcel.writeString(walletExplorerAddress)
        parcel.writeString(walletExplorerSource)
        parcel.writeInt(if (openSetupLorreVik) 1 else 0)
        parcel.writeString(sharedToken)
        parcel.writeString(source)
        parcel.writeString(href)
    }


    companion object CREATOR : Parcelable.Creator<PortfolioIntentModel> {
        override fun createFromParcel(parcel: Parcel): PortfolioIntentModel {
            return PortfolioIntentModel(parcel)
        }

        override fun newArray(size: Int): Array<PortfolioIntentModel?> {
            return arrayOfNulls(size)
        }
    }

}
