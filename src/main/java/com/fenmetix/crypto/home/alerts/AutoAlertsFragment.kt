package com.fenmetix.crypto.home.alerts

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.text2.LinkSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.ui.callbacks.CheckedChangeListener
import app.alerts2.PortfolioValueToggle
import app.analytics.AppPreferences
import app.brinonex.SeekBarListener
import com.fenmetix.crypto.R
import net.api.ApiClient
import net.api.updateBooleanSetting

/**
 * The Alerts tab's auto alerts page. The significant-change sensitivity (sent to v2/settings/significant/sensitivity
 * when the thumb is let go; a refused change puts the bar back), and the significant moves, breaking-news, loyalty,
 * team updates, new-pairs (pro only) and daily portfolio value notifications, switched through CheckedChangeListener
 * (turning one on while the app may not notify opens the permission screen; a refused change turns its switch back).
 * Its last row opens the pump notifications history (`PumpNotificationsHistoryFragment`, which
 * nothing else opens) over the home screen.
 */
class AutoAlertsFragment : Fragment() {

    lateinit var sensitivitySeekBar: SeekBar
    lateinit var sensitivityView: View
    private lateinit var significantMovesSwitch: SwitchCompat
    private lateinit var breakingNewsSwitch: SwitchCompat
    private lateinit var loyaltySwitch: SwitchCompat
    private lateinit var socialSwitch: SwitchCompat
    private lateinit var newPairsSwitch: SwitchCompat
    private lateinit var portfolioValueSwitch: SwitchCompat

    /** The tab's title in the Alerts pager. */
    fun getPageTitle(): Int = R.string.auto_alerts_title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_auto_alerts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sensitivityView = view.findViewById(R.id.layout_auto_alerts_sensitivity)
        sensitivitySeekBar = view.findViewById(R.id.seek_auto_alerts_sensitivity)
        significantMovesSwitch = view.findViewById(R.id.toggle_significant_market_moves)
        breakingNewsSwitch = view.findViewById(R.id.toggle_major_news)
        loyaltySwitch = view.findViewById(R.id.toggle_loyalty)
        socialSwitch = view.findViewById(R.id.toggle_social)
        newPairsSwitch = view.findViewById(R.id.toggle_significant_change_price)
        portfolioValueSwitch = view.findViewById(R.id.toggle_portfolio_balance)

        val prefs = AppPreferences.getPrefs()
        // The strength kept is 1-based (what the server takes), the bar 0-based.
        sensitivitySeekBar.progress = prefs.getInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", 2) - 1
        sensitivityView.isSelected = sensitivitySeekBar.progress != 0
        sensitivitySeekBar.setOnSeekBarChangeListener(SeekBarListener(this, 2))

        // Each switch shows what is kept as its callback reverts to it (NotificationToggle: breaking news, loyalty
        // and team updates kept as "off", new pairs as "on"; LorreVikCallback the significant moves).
        significantMovesSwitch.isChecked = AppPreferences.isNotificationsEnabled()
        updateSignificantMovesViews(significantMovesSwitch.isChecked)
        breakingNewsSwitch.isChecked = !prefs.getBoolean("pref.breaking.news.notifications", false)
        loyaltySwitch.isChecked = !prefs.getBoolean("pref.loyalty.notifications", false)
        socialSwitch.isChecked = !prefs.getBoolean("pref.team_update.notifications", false)
        newPairsSwitch.isChecked = prefs.getBoolean("pref.new.pairs.notifications", false)
        portfolioValueSwitch.isChecked = prefs.getBoolean("pref.portfolio.value.notifications", false)
        updatePortfolioValueViews(portfolioValueSwitch.isChecked)

        // The switch handler (CheckedChangeListener's auto alerts kind) saves each change.
        for (toggle in listOf(significantMovesSwitch, breakingNewsSwitch, loyaltySwitch, socialSwitch, newPairsSwitch, portfolioValueSwitch)) {
            toggle.setOnCheckedChangeListener(CheckedChangeListener(this, AUTO_ALERTS_SWITCH))
        }
        view.findViewById<View>(R.id.action_auto_alerts_pump_history).setOnClickListener {
            (activity as? com.fenmetix.crypto.home.HomeActivity)?.addFragment(com.fenmetix.crypto.home.more.PumpNotificationsHistoryFragment())
        }
        showHelpLink(view.findViewById(R.id.tv_auto_alerts_help))
    }

    private fun saveSetting(key: String, value: Boolean, callback: net.api.ResponseCallback) {
        ApiClient.instance.updateBooleanSetting(key, value, callback)
    }

    /** The daily portfolio value notification switched: saved with the account, at the hour kept (9 by default). */
    fun updatePortfolioValueToggle(button: CompoundButton, checked: Boolean) {
        val time = AppPreferences.getPrefs().getInt("pref.portfolio.value.notifications.time", 9)
        saveSetting("portfolioValueNotification", checked, PortfolioValueToggle(this, button, checked, time))
    }

    /**
     * The help line under the settings: its link words open the alerts help page in the browser
     * (LinkSpan kind 5, whose target is this page).
     */
    private fun showHelpLink(helpView: TextView) {
        val text = getString(R.string.auto_alerts_help_text)
        val link = getString(R.string.auto_alerts_help_link)
        val start = text.indexOf(link)
        val spannable = SpannableString(text)
        if (start >= 0) spannable.setSpan(LinkSpan(this, 5), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helpView.text = spannable
        helpView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** The significant moves switched: the sensitivity it is sent at shows only while they are on. */
    fun updateSignificantMovesViews(enabled: Boolean) {
        sensitivityView.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** The daily portfolio value switched: the page's views follow before the change is saved. */
    fun setPortfolioValueAlertsEnabled(enabled: Boolean) = updatePortfolioValueViews(enabled)

    companion object {
        /** The kind of CheckedChangeListener that handles this page's switches. */
        private const val AUTO_ALERTS_SWITCH = 13
    }

    /** The portfolio value switch follows what is kept. */
    fun updatePortfolioValueViews(enabled: Boolean) {
        if (::portfolioValueSwitch.isInitialized && portfolioValueSwitch.isChecked != enabled) {
            portfolioValueSwitch.isChecked = enabled
        }
    }
}
