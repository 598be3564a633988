/*
 * Acts as the Parcelable creator for FiatsAndCurrenciesListLoader. newArray returns an array of
 * nulls of the given size.
 */
package app.coins3

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.select_currency.currency_loader.FiatsAndCurrenciesListLoader

class FiatsAndCurrenciesListLoaderCreator : Parcelable.Creator<FiatsAndCurrenciesListLoader> {

    override fun createFromParcel(source: Parcel): FiatsAndCurrenciesListLoader {
        // The loader reads its own state from the parcel in its constructor.
        return FiatsAndCurrenciesListLoader(source)
    }

    override fun newArray(size: Int): Array<FiatsAndCurrenciesListLoader?> {
        return arrayOfNulls(size)
    }
}
