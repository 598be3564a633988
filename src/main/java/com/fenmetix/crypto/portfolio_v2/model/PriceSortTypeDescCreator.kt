/*
 * Rebuilds the descending price sort object from a parcel. One int is read and discarded, which
 * advances the parcel, and the same object is returned whatever that int held.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

class PriceSortTypeDescCreator : Parcelable.Creator<AssetsSortType.PriceSortType.DESC> {
    override fun createFromParcel(source: Parcel): AssetsSortType.PriceSortType.DESC {
        source.readInt() // stored value is ignored
        return AssetsSortType.PriceSortType.DESC
    }

    override fun newArray(size: Int): Array<out AssetsSortType.PriceSortType.DESC?> {
        return arrayOfNulls(size)
    }
}
