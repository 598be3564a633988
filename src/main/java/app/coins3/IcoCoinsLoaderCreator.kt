/*
 * Acts as the Parcelable creator for IcoCoinsLoader, with newArray giving nulls.
 */
package app.coins3

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.select_currency.currency_loader.IcoCoinsLoader

class IcoCoinsLoaderCreator : Parcelable.Creator<IcoCoinsLoader> {

    override fun createFromParcel(source: Parcel): IcoCoinsLoader {
        // The parcel is never read, so the loader is built with its no-argument constructor.
        return IcoCoinsLoader()
    }

    override fun newArray(size: Int): Array<IcoCoinsLoader?> {
        return arrayOfNulls(size)
    }
}
