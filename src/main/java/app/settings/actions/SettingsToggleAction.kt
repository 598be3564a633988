/*
 * Handles settings switch changes and other one-argument callbacks from the settings fragment:
 * actionId picks the branch, and value carries the new state. Most branches cast value to Boolean,
 * so any other type throws ClassCastException; cases 5 and 6 expect a String and case 15 an Int.
 * Local-only settings write a preference and often send a portfolios_broadcast intent with an
 * extra naming what changed. Server-backed settings call updateBooleanSetting with a
 * BalanceHideCallback that updates the view model when the reply arrives. Any actionId above 16 is
 * the transfers-in-P&L update.
 */
package app.settings.actions

import android.content.Intent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import app.ui.misc.ActionsOrientation
import app.holders.BaseActivity
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.settings.SettingsFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import net.api.ApiClient
import net.api.updateBooleanSetting

internal class SettingsToggleAction(
    private val settingsFragment: SettingsFragment,
    private val actionId: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (actionId) {
            0 -> { // PercentageHoldingsToggleListener
                val booleanValue = value as Boolean
                settingsFragment.viewModel()

                AppPreferences.prefs.edit().putBoolean(
                    "percentage_holdings", booleanValue
                ).apply()

                AnalyticsTracker.dispatchEvent(
                    "portfolio_percentage_holdings",
                    false,
                    true,
                    false,
                    AnalyticsParam("state", if (booleanValue) "on" else "off")
                )
            }

            1 -> { // ArtfolioToggleListener
                val isChecked = value as Boolean
                // If the disclaimer was already accepted, nothing happens. Otherwise the dialog
                // asks for agreement: its buttons run SettingsNavigationAction 4, which saves the
                // hide time and checks the toggle, or 5, which unchecks it.
                val shouldShowArtfolio = AppPreferences.isDisclaimerAccepted()

                if (!shouldShowArtfolio) {
                    val actionsOrientation = ActionsOrientation.HORIZONTAL
                    val titleText = settingsFragment.getString(R.string.MainSettingsText_HideXRP_Title)
                    val buttonText = settingsFragment.getString(R.string.Common_Agree_Text)
                    val iconRes = R.attr.colorGreen
                    val positiveAction = app.settings.actions.SettingsNavigationAction(settingsFragment, 4)
                    val descriptionText = settingsFragment.getString(R.string.MainSettingsText_Disclaimer_Title_New)
                    val negativeAction = app.settings.actions.SettingsNavigationAction(settingsFragment, 5)

                    (
                        ConfirmationDialogFragment(
                            null,
                            titleText,
                            descriptionText,
                            buttonText,
                            iconRes,
                            actionsOrientation,
                            null,
                            positiveAction,
                            negativeAction,
                            null,
                            false
                        )
                    ).showDialogFragment(settingsFragment.childFragmentManager)
                }
            }

            2 -> { // HideSmallBalanceToggleListener
                val isChecked = value as Boolean
                // The preference and the fragment change before the server replies. The view model
                // is updated only later, by BalanceHideCallback case 1, and only when the request
                // succeeds.
                AppPreferences.prefs.edit().putBoolean(
                    "pref.hide.small.balance", isChecked
                ).apply()
                settingsFragment.updateSmallBalanceState(isChecked)

                val viewModel = settingsFragment.viewModel()
                ApiClient.instance.updateBooleanSetting(
                    "hideSmallBalances",
                    isChecked,
                    app.settings.actions.BalanceHideCallback(viewModel, isChecked, 1)
                )
            }

            3 -> { // CalculateDefiOnTotalListener
                val isEnabled = value as Boolean
                val viewModel = settingsFragment.viewModel()
                // The view model runs the calculation on a coroutine and publishes both the result
                // and the loading state. Nothing is stored here.
                viewModel.calculateDefiOnTotal(isEnabled)
            }

            4 -> { // HideUnidentifiedToggleListener
                val isChecked = value as Boolean
                val viewModel = settingsFragment.viewModel()
                // Unlike case 2, nothing is stored locally. The switch state reaches the view
                // model only after the server accepts it, through BalanceHideCallback's default
                // branch.
                ApiClient.instance.updateBooleanSetting(
                    "hideUnidentifiedBalances",
                    isChecked,
                    app.settings.actions.BalanceHideCallback(viewModel, isChecked, 2)
                )
            }

            5 -> {
                val message = value as String
                // Cases 5 and 6 show the given text, case 5 as a plain toast and case 6 as an info
                // toast.
                ToastUtils.showToast(settingsFragment.requireContext(), message)
            }

            6 -> {
                val message = value as String
                ToastUtils.showInfoToast(settingsFragment.requireContext(), message)
            }

            7 -> { // FakeCoinsToggleListener
                val isChecked = value as Boolean
                // Sets the switch to the value before saving, so the on-screen state matches the
                // stored preference.
                settingsFragment.binding.hideFakeCoinsToggle.isChecked = isChecked
                AppPreferences.prefs.edit().putBoolean("pref.hide.fake.coins", isChecked).apply()

                settingsFragment.requireContext().sendBroadcast(
                    Intent("portfolios_broadcast")
                        .putExtra("extra_hide_balance_changed", true)
                )
            }

            8 -> { // SmallBalanceToggleListener
                val isChecked = value as Boolean
                settingsFragment.binding.hideSmallBalancesToggle.isChecked = isChecked

                // Case 8 stores nothing. It only syncs the switch, refreshes balances and sends
                // the broadcast.
                SettingsFragment.refreshBalances(settingsFragment)

                settingsFragment.requireContext().sendBroadcast(
                    Intent("portfolios_broadcast")
                        .putExtra("extra_hide_balance_changed", true)
                )
            }

            9 -> { // DefiOnTotalToggleListener
                val isChecked = value as Boolean
                settingsFragment.binding.calcDefiToggle.isChecked = isChecked
                // commit() blocks until the write finishes, unlike the apply() used in the other
                // branches, so the value is persisted before the broadcast below is sent.
                AppPreferences.prefs.edit().putBoolean(
                    "pref_calc_defi_on_total_enabled", isChecked
                ).commit()

                settingsFragment.requireContext().sendBroadcast(
                    Intent("portfolios_broadcast")
                        .putExtra("extra_include_defi_total_changed", true)
                )
            }

            10 -> { // TransfersOnPlToggleListener
                val isChecked = value as Boolean
                settingsFragment.binding.calcTransfersToggle.isChecked = isChecked
                AppPreferences.prefs.edit().putBoolean(
                    "pref_calculate_transfers_pl_enabled", isChecked
                ).apply()

                settingsFragment.requireContext().sendBroadcast(
                    Intent("portfolios_broadcast")
                        .putExtra("extra_hide_balance_changed", true)
                )
            }

            11 -> {
                val isHidden = value as Boolean
                // Case 11 requires the resolved activity to be a BaseActivity; the cast throws
                // otherwise.
                val activity = getAppCompatActivity(settingsFragment.requireActivity()) as BaseActivity
                activity.onHideChanged(isHidden)
            }

            12 -> {
                SettingsFragment.refreshBalances(settingsFragment)
            }

            13 -> {
                settingsFragment.requireContext().sendBroadcast(
                    Intent("portfolios_broadcast")
                        .putExtra("extra_hide_balance_changed", true)
                )
            }

            14 -> {
                SettingsFragment.refreshBalances(settingsFragment)
            }

            15 -> {
                // Case 15 receives the sort order from EditHomeScreenFragment, which
                // SettingsNavigationAction case 2 wires to this action.
                val sortOrder = value as Int
                settingsFragment.updateSortOrder(sortOrder)
            }

            16 -> { // HideAbnormalVolumeListener
                val isHidden = value as Boolean
                AppPreferences.setHideAbnormalVolumes(isHidden)
                // Saves the flag first and then sends the HIDE_ABNORMAL_VOLUMES_EXCHANGES
                // broadcast with no extras.
                settingsFragment.requireActivity().sendBroadcast(
                    Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES")
                )
            }

            else -> { // CalcTransfersChangedAction
                // Loading is turned on before the request. BalanceHideCallback case 0 turns it off
                // on both success and error, and only a success stores the new value in the view
                // model.
                val isChecked = value as Boolean
                val viewModel = settingsFragment.viewModel()
                viewModel.updateLoadingStatus(true)
                ApiClient.instance.updateBooleanSetting(
                    "calcTransfersInPL",
                    isChecked,
                    app.settings.actions.BalanceHideCallback(viewModel, isChecked, 0)
                )
            }
        }
    }
}
