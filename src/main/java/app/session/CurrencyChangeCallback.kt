package app.session

import app.holders.CurrencyHelper
import net.api.ResponseCallback
import app.analytics.AppPreferences

/** Kind 1 keeps the fetched currency rates (for the next start too) and applies them. */
class CurrencyChangeCallback(private val kind: Int) : ResponseCallback() {
    override fun onResponse(response: String) {
        if (kind == 1) {
            AppPreferences.getPrefs().edit().putString("pref.currency.change", response).apply()
            CurrencyHelper.setCurrencies(response)
        }
    }

    override fun onError(error: String?) {
    }
}
