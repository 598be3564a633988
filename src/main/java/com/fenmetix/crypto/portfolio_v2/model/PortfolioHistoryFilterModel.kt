/*
 * Holds the mutable filter for portfolio history (date range, portfolio, coin, chosen transaction
 * types, shared token) and passes it through Parcels. Callers may change fields directly or use
 * resetFilterFields and setTransactionTypes, which both change the existing list in place rather
 * than replacing it. writeToParcel stores the type list as a count followed by each element, and
 * the private constructor reads everything back in the same order.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin

/**
 * Used for filtering portfolio history
 */
data class PortfolioHistoryFilterModel(
    var fromDate: Long = 0L,
    var toDate: Long = 0L,
    var portfolioId: String? = null,
    var coin: Coin? = null,
    var selectedTransactionTypes: MutableList<TransactionTypeModel> = arrayListOf(),
    var sharedToken: String? = null
) : Parcelable {

    /**
     * portfolioId and sharedToken are left unchanged, so a reset filter still points at the same
     * portfolio.
     */
    fun resetFilterFields() {
        fromDate = 0L
        toDate = 0L
        coin = null
        selectedTransactionTypes.clear()
    }

    fun setTransactionTypes(selectedTransactionTypes: List<TransactionTypeModel>) {
        // Clearing first makes the list equal to the argument; if the argument is this same list,
        // clear empties it and nothing is added back.
        this.selectedTransactionTypes.clear()
        this.selectedTransactionTypes.addAll(selectedTransactionTypes)
    }

    private constructor(parcel: Parcel) : this(
        fromDate = parcel.readLong(),
        toDate = parcel.readLong(),
        portfolioId = parcel.readString(),
        coin = parcel.readParcelable(Coin::class.java.classLoader),
        selectedTransactionTypes = MutableList(parcel.readInt()) {
            TransactionTypeModel.CREATOR.createFromParcel(parcel)
        },
        sharedToken = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(fromDate)
        parcel.writeLong(toDate)
        parcel.writeString(portfolioId)
        // writeParcelable also records the class, which is why the reader passes Coin's class
        // loader; a null coin comes back as null.
        parcel.writeParcelable(coin, flags)
        // Size first, then each element written in place
        parcel.writeInt(selectedTransactionTypes.size)
        selectedTransactionTypes.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(sharedToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PortfolioHistoryFilterModel> {
        override fun createFromParcel(parcel: Parcel): PortfolioHistoryFilterModel {
            return PortfolioHistoryFilterModel(parcel)
        }

        override fun newArray(size: Int): Array<PortfolioHistoryFilterModel?> {
            return arrayOfNulls(size)
        }
    }

}
