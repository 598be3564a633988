package com.fenmetix.crypto.coin_details

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings

// The coin charts work with Constants.Currency; UserSettings and Coin take currency symbols.

/** Rate of the user's currency against USD. */
fun UserSettings.getCurrencyExchange(): Double = getRate(getCurrencySymbol())

fun Coin.getPriceConverted(settings: UserSettings, currency: Constants.Currency): Double =
    getPriceConverted(currency.symbol, settings.getRate(currency.symbol))

fun Coin.getPercentChange24H(currency: Constants.Currency): Double = getPercentChange24H(currency.symbol)
