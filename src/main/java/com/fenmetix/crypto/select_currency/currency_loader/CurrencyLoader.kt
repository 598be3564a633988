/*
 * Parcelable coin source that loads a full list or searches it, answering through callbacks.
 */
package com.fenmetix.crypto.select_currency.currency_loader

import android.os.Parcelable
import com.fenmetix.crypto.models.Coin

interface CurrencyLoader : Parcelable {
    fun loadCurrencies(callback: (items: ArrayList<Coin>) -> Unit)
    fun search(searchQuery: String, callback: (items: ArrayList<Coin>) -> Unit)
}
