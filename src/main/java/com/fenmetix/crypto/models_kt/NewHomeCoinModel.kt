/*
 * Pairs a coin with a currency that may be null and can be reassigned.
 */
package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models.Coin
import app.common.core.Currency

data class NewHomeCoinModel(
    val coin: Coin,
    var currency: Currency?
)
