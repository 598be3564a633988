package com.fenmetix.crypto.start

import android.net.Uri
import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.cyderix.CydeRixActivity
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J02: a link's path names a screen (MainViewModel.handleDeepLink -> parseSourceTab -> HomeActivity.navigateTo). */
@RunWith(RobolectricTestRunner::class)
class LinkRoutesTest {

    @After
    fun closeScreens() = AppLauncher.closeAll()

    private fun homeFromLink(uri: String): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse(uri))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test
    fun linkedScreensOpenWithTheirIds() {
        for (id in listOf("binance", "kraken")) {
            val started = AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/exchanges/$id"))!!
            assertEquals(ExchangeInfoActivity::class.java.name, started.component!!.className)
            assertEquals(id, started.getStringExtra(ExchangeInfoActivity.EXTRA_EXCHANGE_ID))
        }
        // the wallet explorer opens on the linked address, through the first commit's AppIntentFactory
        val explorer = AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/address?wallet_address=0xab12cd34"))!!
        assertEquals(WalletExplorerActivity::class.java.name, explorer.component!!.className)
        val screen = AppLauncher.start(explorer).get()
        assertEquals("0xab12cd34", screen.findViewById<EditText>(R.id.lookup_address).text.toString())
        assertEquals(CydeRixActivity::class.java.name, AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/taxreport"))!!.component!!.className)
        // signed out, the loyalty link asks for the sign-in first
        assertEquals(EmailLoginActivity::class.java.name, AppLauncher.nextStarted(homeFromLink("https://fenmetix.example/loyalty/referrals"))!!.component!!.className)
        val search = homeFromLink("https://fenmetix.example/search")
        assertTrue(search.supportFragmentManager.fragments.last() is HomeSearchFragment)
    }

    @Test
    fun aRouteWithoutItsIdStaysOnItsTab() {
        val home = homeFromLink("https://fenmetix.example/exchanges")
        assertNull(AppLauncher.nextStarted(home))
        assertEquals(2131364226, home.binding.bottomNavigation.selectedItemId)
    }
}
