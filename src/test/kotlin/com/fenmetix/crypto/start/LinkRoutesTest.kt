/*
 * Launches the app with one link at a time, follows the splash screen to HomeActivity and checks
 * the activity the home screen starts, its extras and the selected tab. homeFromLink drains the
 * main looper after the home screen starts, so AppLauncher.nextStarted sees the screen the link
 * opens. A null there means the link opened nothing over its tab. Most routes carry their id as
 * the last path segment, while address and customalerts carry theirs as query parameters.
 */
package com.fenmetix.crypto.start

import android.net.Uri
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.cyderix.CydeRixActivity
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio.analytics.AnalyticsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A link's path names a screen (MainViewModel.handleDeepLink -> parseSourceTab -> HomeActivity.navigateTo). */
@RunWith(RobolectricTestRunner::class)
class LinkRoutesTest {

    @After
    fun closeScreens() = AppLauncher.closeAll()

    private fun homeFromLink(uri: String): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse(uri))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // Lets the link's handling finish before the caller reads what was started.
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test
    fun linkedScreensOpenWithTheirIds() {
        for (id in listOf("binance", "kraken")) {
            // Each exchange id must reach ExchangeInfoActivity unchanged under EXTRA_EXCHANGE_ID.
            val started = AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/exchanges/$id"))!!
            assertEquals(ExchangeInfoActivity::class.java.name, started.component!!.className)
            assertEquals(id, started.getStringExtra(ExchangeInfoActivity.EXTRA_EXCHANGE_ID))
        }
        // the wallet explorer opens its page on the linked address, through AppIntentFactory
        val explorer = AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/address?wallet_address=0xab12cd34"))!!
        assertEquals(WalletExplorerActivity::class.java.name, explorer.component!!.className)
        // The explorer is really started, because the check is that its fragment got the address
        // under ARG_WALLET_ADDRESS, not only that the intent carries it.
        val screen = AppLauncher.start(explorer).get()
        assertEquals("0xab12cd34", ((screen) as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.wallet_explorer_container)!!.requireArguments().getString(com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerFragment.ARG_WALLET_ADDRESS))
        // The taxreport path opens CydeRixActivity and carries no id.
        assertEquals(CydeRixActivity::class.java.name, AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/taxreport"))!!.component!!.className)
        // signed out, the loyalty link asks for the sign-in first
        assertEquals(EmailLoginActivity::class.java.name, AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/loyalty/referrals"))!!.component!!.className)
        // an analytics link opens the portfolios' analytics over the Portfolio tab
        val analytics = homeFromLink("https://fenmetix.example/analytics")
        assertEquals(AnalyticsActivity::class.java.name, AppLauncher.nextStarted(analytics)!!.component!!.className)
        assertEquals(R.id.home_nav_portfolio, analytics.binding.bottomNavigation.selectedItemId)
        val search = homeFromLink("https://fenmetix.example/search")
        // The search path pushes HomeSearchFragment onto the home screen's fragments instead of
        // starting an activity.
        assertTrue(search.supportFragmentManager.fragments.last() is HomeSearchFragment)
    }

    @Test
    fun earnAlertAndCoinLinksOpenTheirScreens() {
        // coins/{id} opens the coin page on that coin
        for (id in listOf("bitcoin", "ethereum")) {
            // The coin id from the path arrives as EXTRA_KEY_COIN_ID.
            val started = AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/coins/$id"))!!
            assertEquals(CoinDetailsActivity::class.java.name, started.component!!.className)
            assertEquals(id, started.getStringExtra("EXTRA_KEY_COIN_ID"))
        }
        // earn/{protocol} opens the earn screen on that protocol
        val earn = AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/earn/aave"))!!
        assertEquals(EarnActivity::class.java.name, earn.component!!.className)
        // The protocol from the path is passed on as PROTOCOL_ID.
        assertEquals("aave", earn.getStringExtra("PROTOCOL_ID"))
        // customalerts?nft_collection_id= opens the collection's floor-price alert form
        val alert = AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/customalerts?nft_collection_id=punks"))!!
        assertEquals(CreateAlertActivity::class.java.name, alert.component!!.className)
        // The collection id is passed on under the same nft_collection_id key that the query
        // parameter uses.
        assertEquals("punks", alert.getStringExtra("nft_collection_id"))
        // a customalerts link naming no collection only selects the Alerts tab
        val alerts = homeFromLink("https://fenmetix.example/customalerts")
        assertNull(AppLauncher.nextStarted(alerts))
        assertEquals(R.id.home_nav_alerts, alerts.binding.bottomNavigation.selectedItemId)
    }

    @Test
    fun aRouteWithoutItsIdStaysOnItsTab() {
        // Unlike exchanges/<id> above, the bare path starts nothing and leaves Main selected.
        val home = homeFromLink("https://fenmetix.example/exchanges")
        assertNull(AppLauncher.nextStarted(home))
        assertEquals(R.id.home_nav_main, home.binding.bottomNavigation.selectedItemId)
    }
}
