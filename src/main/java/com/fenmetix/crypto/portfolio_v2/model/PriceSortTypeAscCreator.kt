/*
 * Rebuilds the ascending price sort object from a parcel. One int is read and discarded, which
 * advances the parcel, and the same object is returned whatever that int held.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

class PriceSortTypeAscCreator : Parcelable.Creator<AssetsSortType.PriceSortType.ASC> {
    override fun createFromParcel(source: Parcel): AssetsSortType.PriceSortType.ASC {
        source.readInt() // stored value is ignored
        return AssetsSortType.PriceSortType.ASC
    }

    override fun newArray(size: Int): Array<out AssetsSortType.PriceSortType.ASC?> {
        return arrayOfNulls(size)
    }
}
