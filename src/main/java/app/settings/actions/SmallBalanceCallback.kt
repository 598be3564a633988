/*
 * Handles the reply to the small-balance threshold update: success stores the threshold and
 * signals updateSuccess, and failure posts any message and signals updateError.
 */
package app.settings.actions

import app.analytics.AppPreferences
import app.valdania.viewmodel.ErrorNotifier
import net.api.ResponseCallback

internal class SmallBalanceCallback(
    private val viewModel: SettingsViewModel,
    private val newValue: Double
) : ResponseCallback() {
    override fun onError(error: String?) {
        error?.let {
            ErrorNotifier.postErrorMessage(it, viewModel.errorHandler)
        }
        viewModel.updateError()
    }

    override fun onResponse(response: String) {
        AppPreferences.prefs.edit().putLong(
            "pref_hide_small_balance_up_to",
            newValue.toRawBits()
        ).apply()
        viewModel.updateSuccess()
    }
}
