/*
 * Handles the server reply to a boolean setting update and copies the new value into the view
 * model only when the request succeeds. The actionId comes from SettingsToggleAction: 0 is
 * transfers in P&L, 1 is hiding small balances, and any other value is hiding unidentified
 * balances. On error the view model's value stays as it was, and any message goes to the view
 * model's error handler.
 */
package app.settings.actions

import app.analytics.AppPreferences
import app.valdania.viewmodel.ErrorNotifier
import net.api.ResponseCallback

internal class BalanceHideCallback(
    private val viewModel: SettingsViewModel,
    private val newValue: Boolean,
    private val actionId: Int
) : ResponseCallback() {
    /**
     * Only case 0 clears loading here, because only its request turns loading on before it is
     * sent.
     */
    override fun onError(error: String?) {
        when (actionId) {
            0 -> { // CalcTransfersChangedAction
                // Clears the loading state on error, so the spinner stops after a
                // failed request.
                viewModel.updateLoadingStatus(false)
                if (error != null) {
                    ErrorNotifier.postErrorMessage(error, viewModel.errorHandler)
                }
            }

            1 -> { // HideSmallBalanceToggleListener
                if (error != null) {
                    ErrorNotifier.postErrorMessage(error, viewModel.errorHandler)
                }
            }

            else -> { // HideUnidentifiedToggleListener
                if (error != null) {
                    ErrorNotifier.postErrorMessage(error, viewModel.errorHandler)
                }
            }
        }
    }

    override fun onResponse(response: String) {
        when (actionId) {
            0 -> { // CalcTransfersChangedAction
                viewModel.updateLoadingStatus(false)
                viewModel.setCalcTransfersInPl(newValue)
            }

            1 -> { // HideSmallBalanceToggleListener
                // SettingsToggleAction case 2 already wrote this preference before sending the
                // request, and it is written again once the server accepts the value.
                val appPrefsE = AppPreferences.prefs.edit()
                appPrefsE.putBoolean("pref.hide.small.balance", newValue).apply()

                viewModel.setSmallBalanceHidden(newValue)
            }

            else -> { // HideUnidentifiedToggleListener
                viewModel.updateIsHideUnidentifiedBalancesSwitch(newValue)
            }
        }
    }
}
