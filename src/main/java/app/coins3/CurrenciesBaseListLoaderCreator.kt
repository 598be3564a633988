/*
 * Rebuilds a CurrenciesBaseListLoader by passing the whole Parcel to its constructor, and makes
 * null-filled arrays of the requested size for Parcelable.
 */
package app.coins3

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader

class CurrenciesBaseListLoaderCreator : Parcelable.Creator<CurrenciesBaseListLoader> {

    override fun createFromParcel(source: Parcel): CurrenciesBaseListLoader {
        return CurrenciesBaseListLoader(source)
    }

    override fun newArray(size: Int): Array<CurrenciesBaseListLoader?> {
        return arrayOfNulls(size)
    }
}
