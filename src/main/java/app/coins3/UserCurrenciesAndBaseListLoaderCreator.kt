/*
 * Acts as the Parcelable creator for UserCurrenciesAndBaseListLoader. newArray returns an array of
 * nulls sized by the caller.
 */
package app.coins3

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader

class UserCurrenciesAndBaseListLoaderCreator :
        Parcelable.Creator<UserCurrenciesAndBaseListLoader> {

    override fun createFromParcel(source: Parcel): UserCurrenciesAndBaseListLoader {
        // The parcel is handed to the constructor, which restores the loader's state.
        return UserCurrenciesAndBaseListLoader(source)
    }

    override fun newArray(size: Int): Array<UserCurrenciesAndBaseListLoader?> {
        return arrayOfNulls(size)
    }
}
