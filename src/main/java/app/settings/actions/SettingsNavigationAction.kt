/*
 * Runs one settings screen action, chosen by actionId, when it is invoked as a no-argument
 * function. This lets the same class serve as a click handler, a dialog button or a fragment
 * callback. The cases open other screens, show fragments in the home activity, record the artfolio
 * disclaimer choice, reload settings or open the export dialog. Cases 4 and 5 are the agree and
 * cancel buttons of the disclaimer dialog built by SettingsToggleAction. Case 6 is given to the
 * passcode fragment so that settings reload when that fragment is destroyed.
 */
package app.settings.actions

import android.app.Activity
import android.content.Intent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.analytics.openLinkFromFragment
import app.di2.AnalyticsSource
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.EditHomeScreenFragment
import com.fenmetix.crypto.home.more.ChooseLanguageFragment
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.home.more.settings.PortfolioSettingsActivity
import com.fenmetix.crypto.home.more.settings.SettingsFragment
import com.fenmetix.crypto.home.more.settings.export_csv.ExportDataFragment
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import java.util.Calendar
import java.util.GregorianCalendar

internal class SettingsNavigationAction(
    private val settingsFragment: SettingsFragment,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                settingsFragment.startActivity(
                    Intent(settingsFragment.requireContext(), ChooseCurrencyActivity::class.java)
                )
            }

            1 -> {
                settingsFragment.openLinkFromFragment("https://docs.api.example/reference/portfolio")
            }

            2 -> {
                // homeActivity() may return null, and then nothing is shown. The edit fragment
                // reports back through SettingsToggleAction case 15, which applies the value as
                // the sort order.
                val homeActivity = settingsFragment.homeActivity()
                if (homeActivity != null) {
                    val fragment = EditHomeScreenFragment()
                    fragment.callback = SettingsToggleAction(settingsFragment, 15)
                    homeActivity.showFragment(fragment)
                }
            }

            3 -> {
                val homeActivity = settingsFragment.homeActivity()
                if (homeActivity != null) {
                    homeActivity.showFragment(ChooseLanguageFragment())
                }
            }

            4 -> {
                // Stores a time one day from now in epoch milliseconds, so agreeing at noon stores
                // noon of the next day. Adding to DAY_OF_MONTH rolls over into the next month or
                // year when needed.
                val calendar = GregorianCalendar().apply {
                    add(Calendar.DAY_OF_MONTH, 1)
                }

                AppPreferences.prefs.edit()
                    .putLong("pref.artfolio.hide.time", calendar.time.time)
                    .apply()

                val activity = settingsFragment.requireActivity()
                if (activity is HomeActivity) {
                    activity.refreshHomeScreen()
                }

                // The toggle is checked only after the user agrees, and case 5 unchecks it when
                // the dialog is cancelled.
                settingsFragment.binding.artfolioToggle.isChecked = true

                // When settings is hosted in PortfolioSettingsActivity, that activity returns
                // RESULT_OK to its caller and closes.
                if (settingsFragment.requireActivity() is PortfolioSettingsActivity) {
                    val settingsActivity = settingsFragment.requireActivity() as PortfolioSettingsActivity
                    settingsActivity.setResult(Activity.RESULT_OK)
                    settingsActivity.finish()
                }
            }

            5 -> {
                settingsFragment.binding.artfolioToggle.isChecked = false
            }

            6 -> {
                settingsFragment.reloadSettings()
            }

            7 -> {
                val homeActivity = settingsFragment.homeActivity()
                if (homeActivity != null) {
                    val fragment = PasscodeLockFragment()
                    // Case 6 reloads settings when the passcode fragment is destroyed, so the
                    // screen is rebuilt after the passcode screen closes.
                    fragment.destroyCallback = SettingsNavigationAction(settingsFragment, 6)
                    homeActivity.showFragment(fragment)
                }
            }

            8 -> {
                val sourceValue = AnalyticsSource.SETTINGS.source
                // The click event is sent with the settings source before the blacklist screen
                // opens.
                AnalyticsTracker.dispatchEvent(
                    "coinblacklist_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", sourceValue)
                )
                settingsFragment.startActivity(
                    Intent(settingsFragment.requireContext(), CoinBlackListActivity::class.java)
                )
            }

            else -> {
                // Any actionId above 8 opens the export dialog for the view model's current
                // portfolio. portfolioId may still be null here.
                val viewModel = settingsFragment.viewModel()
                val portfolioId = viewModel.portfolioId

                val fragment = ExportDataFragment()
                fragment.setArguments(AppPreferences.toBundle(Pair("extra_key_portfolio_id", portfolioId)))
                fragment.showDialogFragment(settingsFragment.childFragmentManager)
            }
        }
    }
}
