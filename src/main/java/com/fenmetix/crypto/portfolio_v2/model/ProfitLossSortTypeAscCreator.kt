/*
 * Rebuilds the ascending profit/loss sort object from a parcel. One int is read and discarded,
 * which advances the parcel, and the same object is returned whatever that int held.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

class ProfitLossSortTypeAscCreator : Parcelable.Creator<AssetsSortType.ProfitLossSortType.ASC> {
    override fun createFromParcel(source: Parcel): AssetsSortType.ProfitLossSortType.ASC {
        source.readInt() // stored value is ignored
        return AssetsSortType.ProfitLossSortType.ASC
    }

    override fun newArray(size: Int): Array<out AssetsSortType.ProfitLossSortType.ASC?> {
        return arrayOfNulls(size)
    }
}
