/*
 * Rebuilds the ascending quantity sort object from a parcel. One int is read and discarded, which
 * advances the parcel, and the same object is returned whatever that int held.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

class QuantitySortTypeAscCreator : Parcelable.Creator<AssetsSortType.QuantitySortType.ASC> {
    override fun createFromParcel(source: Parcel): AssetsSortType.QuantitySortType.ASC {
        source.readInt() // stored value is ignored
        return AssetsSortType.QuantitySortType.ASC
    }

    override fun newArray(size: Int): Array<out AssetsSortType.QuantitySortType.ASC?> {
        return arrayOfNulls(size)
    }
}
