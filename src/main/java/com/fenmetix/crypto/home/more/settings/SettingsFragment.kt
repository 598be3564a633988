package com.fenmetix.crypto.home.more.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.holders.DispatcherProvider
import app.settings.actions.SettingsNavigationAction
import app.settings.actions.SettingsRealmListener
import io.realm.Realm
import app.settings.actions.SettingsToggleAction
import app.settings.actions.SettingsViewModel
import app.settings.actions.isDisclaimerAccepted
import com.fenmetix.crypto.databinding.FragmentSettingsBinding
import defi.DefiTotalCalculator
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.HomeActivity
import app.analytics.AppPreferences

/**
 * The settings page (More > Settings): opened with the page source as argument "extra_key_settings_source" (and a
 * portfolio's id as "extra_key_portfolio_id" for that portfolio's export), it reaches the shell through
 * [homeActivity]. Its rows run the app.settings.actions.SettingsNavigationAction (0 currency, 1 the API docs, 2
 * home screen, 3 language, 7 passcode, 8 blacklist, else export); its switches run SettingsToggleAction (0
 * percentage holdings, 1 hide Artfolio behind a disclaimer, 2 hide small balances, 3 DeFi in totals, 4 hide
 * unidentified coins, 16 abnormal volumes, else transfers in P&L), which save them locally and with the server
 * (v2/settings) through its view model (app.settings.actions.SettingsViewModel); the server's answers come back as
 * SettingsToggleAction 7-10.
 */
class SettingsFragment : BaseHomeFragment() {

    lateinit var binding: FragmentSettingsBinding

    private val settingsViewModel: SettingsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingsViewModel(DefiTotalCalculator(com.google.gson.Gson(), app.core.Dependency()), DispatcherProvider()) as T
        })[SettingsViewModel::class.java]
    }

    fun viewModel(): SettingsViewModel = settingsViewModel

    val pageSource: SettingsPageSource
        get() = arguments?.getParcelable("extra_key_settings_source") ?: SettingsPageSource.More

    fun homeActivity(): HomeActivity? = activity as? HomeActivity

    /** The database the rows read, watched by SettingsRealmListener while the view lives. */
    private var realm: Realm? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSettingsBinding.bind(view)
        viewModel().pageSource = pageSource
        viewModel().portfolioId = arguments?.getString("extra_key_portfolio_id")
        fun row(id: Int, action: Int) = view.findViewById<View>(id).setOnClickListener { SettingsNavigationAction(this, action)() }
        row(R.id.action_settings_currency, 0)
        row(R.id.action_settings_api_docs, 1)
        row(R.id.action_settings_home_screen, 2)
        row(R.id.action_settings_language, 3)
        row(R.id.action_settings_passcode, 7)
        row(R.id.action_settings_black_list, 8)
        row(R.id.action_settings_export, 9)

        val prefs = AppPreferences.prefs
        binding.percentageHoldingsToggle.isChecked = prefs.getBoolean("percentage_holdings", false)
        binding.artfolioToggle.isChecked = AppPreferences.isDisclaimerAccepted()
        binding.hideSmallBalancesToggle.isChecked = prefs.getBoolean("pref.hide.small.balance", false)
        binding.calcDefiToggle.isChecked = prefs.getBoolean("pref_calc_defi_on_total_enabled", false)
        binding.hideFakeCoinsToggle.isChecked = prefs.getBoolean("pref.hide.fake.coins", true)
        binding.calcTransfersToggle.isChecked = prefs.getBoolean("pref_calculate_transfers_pl_enabled", false)
        binding.hideAbnormalVolumesToggle.isChecked = prefs.getBoolean("KEY_HIDE_ABNORMAL_EXCHANGED", false)
        fun switch(toggle: androidx.appcompat.widget.SwitchCompat, action: Int) =
            toggle.setOnCheckedChangeListener { _, checked -> SettingsToggleAction(this, action)(checked) }
        switch(binding.percentageHoldingsToggle, 0)
        binding.artfolioToggle.setOnCheckedChangeListener { _, checked ->
            // on: the disclaimer decides (agreeing hides Artfolio for a day); off: Artfolio shows again
            if (checked) SettingsToggleAction(this, 1)(true)
            else AppPreferences.prefs.edit().remove("pref.artfolio.hide.time").apply()
        }
        switch(binding.hideSmallBalancesToggle, 2)
        // The view model puts the switch back when the server refuses; that change is no new request.
        binding.calcDefiToggle.setOnCheckedChangeListener { _, checked ->
            if (checked != viewModel().calcDefiOnTotalData.value) SettingsToggleAction(this, 3)(checked)
        }
        switch(binding.hideFakeCoinsToggle, 4)
        switch(binding.hideAbnormalVolumesToggle, 16)
        switch(binding.calcTransfersToggle, 17)

        val vm = viewModel()
        vm.isHideUnidentifiedBalancesSwitchData.observe(viewLifecycleOwner, Observer { SettingsToggleAction(this, 7)(it) })
        vm.isSmallBalanceHiddenData.observe(viewLifecycleOwner, Observer { SettingsToggleAction(this, 8)(it) })
        vm.calcDefiOnTotalData.observe(viewLifecycleOwner, Observer { SettingsToggleAction(this, 9)(it) })
        vm.isCalcTransfersInPlData.observe(viewLifecycleOwner, Observer { SettingsToggleAction(this, 10)(it) })
        vm.errorHandler.observe(viewLifecycleOwner, Observer { event -> (event.content as String?)?.let { SettingsToggleAction(this, 5)(it) } })
        realm = Realm.getDefaultInstance().apply { addChangeListener(SettingsRealmListener(this@SettingsFragment)) }
    }

    override fun onDestroyView() {
        realm?.apply { removeAllChangeListeners(); close() }
        realm = null
        super.onDestroyView()
    }

    /** The small-balance switch as the user or the server set it. */
    fun updateSmallBalanceState(isChecked: Boolean) {
        if (binding.hideSmallBalancesToggle.isChecked != isChecked) binding.hideSmallBalancesToggle.isChecked = isChecked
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

    companion object {
        /** The balances shown change (small ones hidden, DeFi counted...): the home's portfolios load again. */
        @JvmStatic
        fun refreshBalances(fragment: SettingsFragment) {
            fragment.homeActivity()?.refreshPortfolios()
        }
    }
}
