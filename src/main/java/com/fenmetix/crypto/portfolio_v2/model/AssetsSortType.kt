/*
 * Defines six singleton sort orders, grouped as quantity, profit/loss and price, each with
 * ascending and descending. Because the families are sealed, a when over them can cover every
 * case. Each object exposes its own CREATOR. The shared writeToParcel writes only a single int, so
 * the object read back depends on which creator the reader uses, not on the parcel's content.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Sort order of a portfolio's assets list: by quantity (holdings value), profit/loss or price, each
 * ascending or descending.
 */
sealed class AssetsSortType : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The same value 1 is written for all six objects, so the parcel alone does not tell them
        // apart.
        dest.writeInt(1)
    }

    sealed class QuantitySortType : AssetsSortType() {
        object ASC : QuantitySortType() {
            @JvmField val CREATOR: Parcelable.Creator<ASC> = QuantitySortTypeAscCreator()
        }
        object DESC : QuantitySortType() {
            @JvmField val CREATOR: Parcelable.Creator<DESC> = QuantitySortTypeDescCreator()
        }
    }

    sealed class ProfitLossSortType : AssetsSortType() {
        object ASC : ProfitLossSortType() {
            @JvmField val CREATOR: Parcelable.Creator<ASC> = ProfitLossSortTypeAscCreator()
        }
        object DESC : ProfitLossSortType() {
            @JvmField val CREATOR: Parcelable.Creator<DESC> = ProfitLossSortTypeDescCreator()
        }
    }

    sealed class PriceSortType : AssetsSortType() {
        object ASC : PriceSortType() {
            @JvmField val CREATOR: Parcelable.Creator<ASC> = PriceSortTypeAscCreator()
        }
        object DESC : PriceSortType() {
            @JvmField val CREATOR: Parcelable.Creator<DESC> = PriceSortTypeDescCreator()
        }
    }
}
