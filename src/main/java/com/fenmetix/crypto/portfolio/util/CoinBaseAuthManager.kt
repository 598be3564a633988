package com.fenmetix.crypto.portfolio.util

import android.app.Activity

/**
 * Coinbase's sign-in (OAuth) for connecting a Coinbase account: [beginCoinBaseAuth] hands the authorization code to
 * the listener, or null when none was given. Stand-in: Coinbase's sign-in can't be reached here, so no code is ever
 * given and the listener hears null (the callers then show "something went wrong").
 */
object CoinBaseAuthManager {
    fun beginCoinBaseAuth(activity: Activity?, listener: (String?) -> Unit) = listener(null)
}
