/*
 * Rebuilds the descending profit/loss sort object from a parcel. One int is read and discarded,
 * which advances the parcel, and the same object is returned whatever that int held.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

class ProfitLossSortTypeDescCreator : Parcelable.Creator<AssetsSortType.ProfitLossSortType.DESC> {
    override fun createFromParcel(source: Parcel): AssetsSortType.ProfitLossSortType.DESC {
        source.readInt() // stored value is ignored
        return AssetsSortType.ProfitLossSortType.DESC
    }

    override fun newArray(size: Int): Array<out AssetsSortType.ProfitLossSortType.DESC?> {
        return arrayOfNulls(size)
    }
}
