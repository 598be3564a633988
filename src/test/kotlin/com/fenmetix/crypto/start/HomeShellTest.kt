/*
 * Checks the home screen's shell: the plus button and its menu sheet, the result that a menu row's
 * screen returns, and the tab that a launch link selects. home() starts HomeActivity directly
 * without the splash screen, while homeFromLink takes the launcher path, so the link passes
 * through the splash screen first. The menu cases answer, by hand with receiveResult, a launch
 * made through the sheet's launcher. A picked or cancelled result then reaches the sheet's
 * callback without a real picker screen.
 */
package com.fenmetix.crypto.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeShellTest {

    @After
    fun closeScreens() = AppLauncher.closeAll()

    private fun home() =
        AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get() as HomeActivity

    private fun menu(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().firstOrNull()

    @Test
    fun plusButtonOpensTheMenuAndAPickedPortfolioOpensThePortfolioTab() {
        val home = home()
        // Switches to Alerts first so the plus-click analytics event carries Alerts as its source.
        home.findViewById<android.view.View>(R.id.home_nav_alerts).performClick()
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = menu(home)
        assertNotNull(sheet)
        // isSelected follows the sheet: it is on while the menu shows and off again once the menu
        // closes, as the later checks show.
        assertTrue(home.binding.plusButton.isSelected)
        val event = AnalyticsTracker.getFirebaseAnalytics()!!.events.last()
        assertEquals("navbar_plus_clicked", event.key)
        assertEquals("Alerts", event.value.getString("source"))
        assertNotNull(sheet!!.requireDialog().findViewById(R.id.mivo_lin_connect_portfolio))
        // the screen a menu row opens answers with the picked portfolio
        sheet.launcher.launch(Intent(home, HomeActivity::class.java))
        val request = shadowOf(home).nextStartedActivityForResult.intent
        // An OK result carrying extra_key_portfolio_id p-2 is how a picked portfolio reaches the
        // sheet.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("extra_key_portfolio_id", "p-2"))
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.home_nav_portfolio, home.binding.bottomNavigation.selectedItemId)
        assertTrue(home.currentFragment is PortfoliosMainFragment)
        // the tab opens on the picked portfolio (PortfoliosMainFragment takes it off the intent)
        assertEquals("p-2", app.analytics.AppPreferences.getSelectedPortfolioId())
        // Picking also closes the sheet and deselects the plus button.
        assertNull(menu(home))
        assertFalse(home.binding.plusButton.isSelected)
    }

    @Test
    fun aMenuLeftWithoutAPickKeepsTheTab() {
        val home = home()
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = menu(home)!!
        sheet.launcher.launch(Intent(home, HomeActivity::class.java))
        // A cancelled result with no data closes the menu but keeps the Main tab selected.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertNull(menu(home))
        assertFalse(home.binding.plusButton.isSelected)
        assertEquals(R.id.home_nav_main, home.binding.bottomNavigation.selectedItemId)
    }

    /** Launches the app with the link [uri] and follows Splash to HomeActivity. */
    private fun homeFromLink(uri: String): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse(uri))).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    @Test
    fun aLinksPathOpensItsTab() {
        for ((link, item) in listOf("https://fenmetix.example/portfolio?portfolioId=p-1" to R.id.home_nav_portfolio,
                "https://fenmetix.example/alerts" to R.id.home_nav_alerts, "https://fenmetix.example/news/n-3" to R.id.home_nav_main,
                "https://links.example/no_such_page" to R.id.home_nav_main)) {
            val home = homeFromLink(link)
            // The link is passed as the failure message, so a failing case names itself; a link on
            // another host with an unknown path still lands on Main.
            assertEquals(link, item, home.binding.bottomNavigation.selectedItemId)
        }
        // The portfolioId query parameter ends up on the home screen's intent as a portfolioId
        // extra.
        assertEquals("p-1", homeFromLink("https://fenmetix.example/portfolio?portfolioId=p-1").intent.getStringExtra("portfolioId"))
    }
}
