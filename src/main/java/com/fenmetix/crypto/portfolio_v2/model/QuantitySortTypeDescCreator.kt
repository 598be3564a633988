/*
 * Rebuilds the descending quantity sort object from a parcel. One int is read and discarded, which
 * advances the parcel, and the same object is returned whatever that int held.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

class QuantitySortTypeDescCreator : Parcelable.Creator<AssetsSortType.QuantitySortType.DESC> {
    override fun createFromParcel(source: Parcel): AssetsSortType.QuantitySortType.DESC {
        source.readInt() // stored value is ignored
        return AssetsSortType.QuantitySortType.DESC
    }

    override fun newArray(size: Int): Array<out AssetsSortType.QuantitySortType.DESC?> {
        return arrayOfNulls(size)
    }
}
