package com.fenmetix.crypto.coin_details.coin_detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

/**
 * Currency changes while the coin details screen is open: the first value (the currency the screen opened
 * with) only clears [first]; a later one rebuilds the screen in the new currency.
 */
class CurrencyChangeHandler(private val activity: CoinDetailsActivity, private val first: Ref.BooleanRef) : Observer<String> {
    override fun onChanged(value: String) {
        if (first.element) {
            first.element = false
            return
        }
        activity.refreshUi()
    }
}
