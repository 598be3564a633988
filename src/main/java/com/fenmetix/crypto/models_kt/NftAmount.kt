/*
 * Stores an NFT price in three fixed currencies, persisted by Realm and passed between Android
 * components as a Parcelable. Any other currency has no field of its own, so it is converted from
 * USD.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.Constants.Currency
import com.fenmetix.crypto.models.UserSettings

import io.realm.RealmObject

open class NftAmount(
    var USD: Double = 0.0,

    var BTC: Double = 0.0,

    var ETH: Double = 0.0

) : RealmObject(), Parcelable {

    override fun describeContents() = 0

    operator fun get(currency: Currency?): Double? = when (currency) {
        Currency.USD -> USD
        Currency.BTC -> BTC
        Currency.ETH -> ETH
        else -> null
    }

    fun getPrice(currency: Currency?) = get(currency)

    fun getPriceConverted(pUserSettings: UserSettings, currency: Currency?): Double {
        // A currency with its own field returns that value directly; otherwise, USD 10.0 with an
        // exchange rate of 0.9 gives 9.0.
        return getPrice(currency) ?: getPrice(Currency.USD)?.let {
            val exchange = pUserSettings.getCurrencyExchange(currency)
            exchange * it
        } ?: 0.0
    }

    /**
     * The write order USD, BTC, ETH must match the positional reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeDouble(USD)
        writeDouble(BTC)
        writeDouble(ETH)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NftAmount> {

            override fun createFromParcel(parcel: Parcel): NftAmount = with(parcel) {
                // The arguments are evaluated left to right, which restores USD, BTC and ETH in
                // the order they were written.
                NftAmount(readDouble(), readDouble(), readDouble())
            }

            override fun newArray(size: Int): Array<NftAmount?> = arrayOfNulls(size)
        }
    }
}
