package com.fenmetix.crypto.home.more.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.ChooseLanguageFragment
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.di2.AnalyticsSource
import com.fenmetix.crypto.home.more.EditHomeScreenFragment
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.home.more.settings.export_csv.ExportDataFragment

/**
 * The settings page (More > Settings). Written from its callers: it is opened with the page
 * source as argument "extra_key_settings_source" and reaches the shell through [homeActivity].
 * The currency, language, home screen, passcode, blacklist and export rows open their screens as
 * app.settings.actions.SettingsNavigationAction 0, 3, 2, 7, 8 and its last branch do (that class
 * and the toggles' actions are still in src/pending).
 */
class SettingsFragment : BaseHomeFragment() {

    val pageSource: SettingsPageSource
        get() = arguments?.getParcelable("extra_key_settings_source") ?: SettingsPageSource.More

    fun homeActivity(): HomeActivity? = activity as? HomeActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.action_settings_currency).setOnClickListener {
            startActivity(Intent(requireContext(), ChooseCurrencyActivity::class.java))
        }
        view.findViewById<View>(R.id.action_settings_language).setOnClickListener {
            homeActivity()?.showFragment(ChooseLanguageFragment())
        }
        view.findViewById<View>(R.id.action_settings_passcode).setOnClickListener {
            val homeActivity = homeActivity() ?: return@setOnClickListener
            val fragment = PasscodeLockFragment()
            // After the passcode screen finishes, the settings reload so the lock state shown is
            // current (SettingsNavigationAction sets it as fragment.callback: the field is destroyCallback).
            fragment.destroyCallback = { reloadSettings() }
            homeActivity.showFragment(fragment)
        }
        view.findViewById<View>(R.id.action_settings_home_screen).setOnClickListener {
            val homeActivity = homeActivity() ?: return@setOnClickListener
            val fragment = EditHomeScreenFragment()
            // The chosen option comes back as SettingsToggleAction 15 passes it on.
            fragment.callback = { updateSortOrder(it as Int) }
            homeActivity.showFragment(fragment)
        }
        view.findViewById<View>(R.id.action_settings_black_list).setOnClickListener {
            AnalyticsTracker.dispatchEvent("coinblacklist_clicked", false, true, false, AnalyticsParam("source", AnalyticsSource.SETTINGS.source))
            startActivity(Intent(requireContext(), CoinBlackListActivity::class.java))
        }
        view.findViewById<View>(R.id.action_settings_export).setOnClickListener {
            val fragment = ExportDataFragment()
            // The settings of the More tab belong to no portfolio: all are exported.
            fragment.arguments = Bundle().apply { putString("extra_key_portfolio_id", null) }
            fragment.showDialogFragment(childFragmentManager)
        }
    }

    /** Shows the home screen option the user chose (1 Main, 2 Favorites, 3 Portfolio). */
    fun updateSortOrder(sortOrder: Int) {
        view?.findViewById<TextView>(R.id.label_settings_home_screen)?.text = getString(
            when (sortOrder) {
                2 -> R.string.label_home_screen_favorites
                3 -> R.string.label_home_screen_portfolio
                else -> R.string.label_home_screen_main
            }
        )
    }

    override fun onResume() {
        super.onResume()
        reloadSettings()
    }

    /** A change in the local database (SettingsRealmListener): the rows show the settings it now holds. */
    fun onRealmChanged() = reloadSettings()

    /** The rows' values as the user settings now hold them. */
    fun reloadSettings() {
        val view = view ?: return
        view.findViewById<TextView>(R.id.label_settings_currency).text = getUserSettings().getCurrencySymbol()
        view.findViewById<TextView>(R.id.label_settings_language).text = getUserSettings().getLanguage().getName()
        view.findViewById<TextView>(R.id.label_settings_passcode).text =
            getString(if (AppPreferences.isPasscodeEnabled()) R.string.label_on else R.string.label_off)
        updateSortOrder(AppPreferences.getDefaultTab())
    }
}
