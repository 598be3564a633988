/*
 * Pairs a coin with a currency string and a divider flag that can change after creation.
 */
package home.model

import com.fenmetix.crypto.models.Coin

data class NewHomeCoinModel(
    val coin: Coin,
    val currency: String,
    var hideDivider: Boolean,
)
