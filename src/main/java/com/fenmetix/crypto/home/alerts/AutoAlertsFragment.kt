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
import app.alerts2.NotificationToggle
import app.alerts2.PortfolioValueToggle
import app.analytics.AppPreferences
import app.brinonex.SeekBarListener
import com.fenmetix.crypto.R
import net.api.ApiClient
import net.api.updateBooleanSetting

/**
 * The Alerts tab's auto alerts page. Written from its callers (alerts_widgets_notif s17: the first commit's
 * SeekBarListener mode 2, SensitivitySeekBarHandler, NotificationToggle, PortfolioValueToggle, which read
 * [sensitivitySeekBar], [sensitivityView], [updatePortfolioValueViews]): the significant-change sensitivity
 * (sent to v2/settings/significant/sensitivity when the thumb is let go; a refused change puts the bar back),
 * and the breaking-news, new-pairs and daily portfolio value notifications (each saved with the account's
 * settings; a refused change turns its switch back). Its last row opens the first commit's pump notifications
 * history (`PumpNotificationsHistoryFragment`, which nothing in the first commit opens) over the home screen.
 */
class AutoAlertsFragment : Fragment() {

    lateinit var sensitivitySeekBar: SeekBar
    lateinit var sensitivityView: View
    private lateinit var breakingNewsSwitch: SwitchCompat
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
        breakingNewsSwitch = view.findViewById(R.id.switch_auto_alerts_breaking_news)
        newPairsSwitch = view.findViewById(R.id.switch_auto_alerts_new_pairs)
        portfolioValueSwitch = view.findViewById(R.id.switch_auto_alerts_portfolio_value)

        val prefs = AppPreferences.getPrefs()
        // The strength kept is 1-based (what the server takes), the bar 0-based.
        sensitivitySeekBar.progress = prefs.getInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", 2) - 1
        sensitivityView.isSelected = sensitivitySeekBar.progress != 0
        sensitivitySeekBar.setOnSeekBarChangeListener(SeekBarListener(this, 2))

        // Breaking news is kept as "off" (NotificationToggle kind 0), new pairs as "on" (the default kind).
        breakingNewsSwitch.isChecked = !prefs.getBoolean("pref.breaking.news.notifications", false)
        newPairsSwitch.isChecked = prefs.getBoolean("pref.new.pairs.notifications", false)
        portfolioValueSwitch.isChecked = prefs.getBoolean("pref.portfolio.value.notifications", false)
        updatePortfolioValueViews(portfolioValueSwitch.isChecked)

        breakingNewsSwitch.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) saveSetting("breakingNewsNotifications", checked, NotificationToggle(button, checked, 0))
        }
        newPairsSwitch.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) saveSetting("newPairsNotifications", checked, NotificationToggle(button, checked, 3))
        }
        portfolioValueSwitch.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) updatePortfolioValueToggle(button, checked)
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
        updatePortfolioValueViews(checked)
        val time = AppPreferences.getPrefs().getInt("pref.portfolio.value.notifications.time", 9)
        saveSetting("portfolioValueNotifications", checked, PortfolioValueToggle(this, button, checked, time))
    }

    /**
     * The help line under the settings: its link words open the alerts help page in the browser
     * (the first commit's LinkSpan kind 5, whose target is this page).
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

    /** The portfolio value switch follows what is kept. */
    fun updatePortfolioValueViews(enabled: Boolean) {
        if (::portfolioValueSwitch.isInitialized && portfolioValueSwitch.isChecked != enabled) {
            portfolioValueSwitch.isChecked = enabled
        }
    }
}
