package io.sentry.android.core

import app.coins2.CoinListViewModel

/**
 * One callback type whose kind picks its behaviour and what target is cast to. Kind 11 (app.coins2.CoinListViewModel's
 * retryAction, which the first commit names but holds no branch for) loads the categories again with the loading
 * shown. The other kinds wait in src/pending/java/io/sentry/android/core/S_2.2.kt.
 */
class S_2(val target: Any?, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            11 -> (target as CoinListViewModel).fetchCoins(true)
        }
    }
}
