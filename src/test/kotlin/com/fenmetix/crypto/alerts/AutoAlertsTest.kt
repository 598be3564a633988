package com.fenmetix.crypto.alerts

import android.content.Intent
import android.text.Spanned
import android.view.View
import android.widget.TextView
import app.text2.LinkSpan
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The Alerts tab's auto alerts page: the significant-change sensitivity let go on a new level is saved
 * with the account (its strength one above the bar's position), and so is a notification switch; with the
 * backend down a moved bar goes back to the level saved. The switches run through
 * CheckedChangeListener: one turned on while the app may not notify opens the permission screen; new pairs is pro only.
 */
@RunWith(RobolectricTestRunner::class)
class AutoAlertsTest {

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    }

    private fun settings() = BackendStub.backend!!.accounts.values.map { it.settings }

    @Test
    fun autoPageSavesSensitivityAndSwitches() {
        HomeTestSupport.startApp()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        ShadowLooper.idleMainLooper()
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout_alerts)
        assertEquals("Auto", tabs.getTabAt(1)!!.text.toString())
        (home.currentFragment as AlertsListFragment).binding.viewPager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        val page = (home.currentFragment as AlertsListFragment).childFragmentManager.fragments
            .filterIsInstance<AutoAlertsFragment>().single()
        val bar = page.requireView().findViewById<SeekBar>(R.id.seek_auto_alerts_sensitivity)
        assertEquals(1, bar.progress)

        // let go on the fourth level: strength 4 is saved
        bar.progress = 3
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        HomeTestSupport.waitFor { settings().any { (it["significant.sensitivity"] as? Map<*, *>)?.get("strength")?.toString()?.startsWith("4") == true } }
        // the answer reaches the page after the server keeps it: the level is kept on the device too
        HomeTestSupport.waitFor { app.analytics.AppPreferences.getPrefs().getInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", 2) == 4 }

        // breaking news turned off is saved with the account (CheckedChangeListener: a "disabled" flag)
        val news = page.requireView().findViewById<SwitchCompat>(R.id.toggle_major_news)
        assertTrue(news.isChecked)
        news.isChecked = false
        HomeTestSupport.waitFor { settings().any { it["breakingNewsNotificationsDisabled"] == true } }
        // the team updates of every coin turned off: kept with the account
        page.requireView().findViewById<SwitchCompat>(R.id.toggle_social).isChecked = false
        HomeTestSupport.waitFor { settings().any { it["team_update_all"] == false } }
        // turned on while the app may not notify: the switch goes back and the permission screen opens
        news.isChecked = true
        assertFalse(news.isChecked)
        assertEquals(NotificationPermissionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // allowed to notify, a free user's new pairs switch (pro only) goes back too
        shadowOf(home.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val newPairs = page.requireView().findViewById<SwitchCompat>(R.id.toggle_significant_change_price)
        newPairs.isChecked = true
        assertFalse(newPairs.isChecked)
        // the daily portfolio value turned on and saved
        page.requireView().findViewById<SwitchCompat>(R.id.toggle_portfolio_balance).isChecked = true
        HomeTestSupport.waitFor { app.analytics.AppPreferences.getPrefs().getBoolean("pref.portfolio.value.notifications", false) }

        // the help line's link words (LinkSpan kind 5) open the help page in the browser; the rest of the line is plain
        val help = page.requireView().findViewById<TextView>(R.id.tv_auto_alerts_help)
        val spans = (help.text as Spanned).getSpans(0, help.text.length, LinkSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals("notifications guide", help.text.subSequence((help.text as Spanned).getSpanStart(spans[0]), (help.text as Spanned).getSpanEnd(spans[0])).toString())
        // a browser on the device for the help page
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(home.packageManager).addActivityIfNotPresent(browser)
        shadowOf(home.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        spans[0].onClick(help)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.contains("notifications-and-alerts"))

        // backend down: the bar goes back to the level saved
        HomeTestSupport.withBackendDown {
            bar.progress = 0
            shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
            HomeTestSupport.waitFor { bar.progress == 3 }
        }

        // started again without them on the device: the account's profile (v3/me) brings back the level and the switch
        AppLauncher.closeAll()
        app.analytics.AppPreferences.getPrefs().edit().remove("KEY_SIGNIFICANT_CHANGE_SENSITIVITY").remove("pref.portfolio.value.notifications").apply()
        AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.launchIntent()).get())!!).get()
        HomeTestSupport.waitFor { app.analytics.AppPreferences.getPrefs().getInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", 2) == 4 }
        assertTrue(app.analytics.AppPreferences.getPrefs().getBoolean("pref.portfolio.value.notifications", false))
    }
}
