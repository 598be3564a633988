package app.tasks

import app.holders.CurrencyHelper

/** Timed jobs; kind 1 refetches the currency rates and comes back in 2 minutes. */
class DelayedTask(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            CurrencyHelper.fetchCurrencies()
            CurrencyHelper.handler.postDelayed(this, 120000L)
        }
    }
}
